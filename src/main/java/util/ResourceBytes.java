package util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Loads resources bundled with the app from the classpath folder /core/resources/, named by
 * their uuid.
 */
public class ResourceBytes {

    private static final String FOLDER = "/core/resources/";

    public ResourceBytes() {
    }

    /**
     * @throws RuntimeException
     *             when no resource has that uuid
     */
    public byte[] load(String uuid) {
        // The leading slash resolves the path from the classpath root, not from this class's
        // package.
        try (InputStream in = ResourceBytes.class.getResourceAsStream(FOLDER + uuid)) {
            // A missing resource gives null rather than an exception. Try-with-resources skips
            // closing a null stream.
            if (in == null) {
                throw new RuntimeException("resource not found: " + uuid);
            }
            return IOUtils.toByteArray(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
