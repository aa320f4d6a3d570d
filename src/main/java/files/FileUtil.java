package files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Writes the data to the file, replacing its content.
     */
    public static void write(File file, byte[] data) throws IOException {
        // FileOutputStream creates a missing file and truncates an existing one, but the directory
        // must already exist. The stream closes even if the write fails.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
