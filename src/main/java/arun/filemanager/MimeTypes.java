package arun.filemanager;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Extension lookup that falls back to a local table when the platform map has no entry.
 */
public class MimeTypes {

	private Map<String, String> mMimeTypes = new HashMap<String, String>();
	
	/**
	 * Put a new key, value pair into the Map,
	 * with the extension lower-cased.
	 */
	public void put(String mimeType, String extension) {
        // Throws NullPointerException on a null extension.
        extension = extension.toLowerCase();
	    mMimeTypes.put(mimeType, extension);
	}
	
	/**
	 * Get mimetype, first from the Android default Map,
	 * if not existing then from the predefined values instead.
	 */
	public String getMimeType(String fullName) {
        String extension = FileUtils.getExtension(fullName);
        String mimeType;
        // The extension includes its leading dot, so it is stripped before the platform lookup;
        // for example ".PDF" is passed as "PDF".
        if (extension.length() > 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
            if (mimeType != null) {
                return mimeType;
            }
        }
        // In case the file extension contains capitals, try in lower case:
        extension = extension.toLowerCase();
        // Returns null when neither map knows the extension.
        mimeType = mMimeTypes.get(extension);
        
        return mimeType;
        
	}
}
