package util;

import app.core.AppContext;

import com.briverex.core.framework.SupportedContentType;

import files.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Temporary files, named "tempfile*" in the app's temp folder; TemporaryFilesCleanup deletes
 * them ten minutes after their last change.
 */
public final class TempFiles {

    private static final String PREFIX = "tempfile";

    private TempFiles() {
    }

    public static File createTempFile() throws IOException {
        // With a null suffix, createTempFile uses ".tmp".
        return File.createTempFile(PREFIX, null, AppContext.getTempDir());
    }

    /**
     * Writes the data to a new temporary file whose name ends with the type's suffix.
     */
    public static File write(byte[] data, SupportedContentType type) {
        try {
            // createTempFile picks a new name each time, so two calls never share a file. IO
            // errors come back unchecked.
            File file = File.createTempFile(PREFIX, type.getSuffix(), AppContext.getTempDir());
            FileUtil.write(file, data);
            return file;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
