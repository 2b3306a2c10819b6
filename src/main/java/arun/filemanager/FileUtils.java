package arun.filemanager;

/**
 * File name helpers for the file manager.
 */
public class FileUtils {

	/**
	 * The extension of a file name with its leading dot, for example ".jpg"; "" when the name has
	 * none.
	 */
	public static String getExtension(String uri) {
		int dot = uri.lastIndexOf(".");
		// A dot inside a folder name, as in "a.b/c", is not an extension.
		if (dot >= 0 && dot > uri.lastIndexOf("/")) {
			return uri.substring(dot);
		}
		return "";
	}
}
