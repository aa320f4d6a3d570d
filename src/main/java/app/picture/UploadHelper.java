/*
 * Reports that no upload callback can be handled: canHandle always returns false.
 */
package app.picture;

public abstract class UploadHelper {

	public static boolean canHandle(final UploadButton.UploadListener callback) {
		return false;
	}
}
