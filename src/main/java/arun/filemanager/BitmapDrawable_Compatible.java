package arun.filemanager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

// Wrapper for BitmapDrawable constructor that is 
// backward compatible to SDKs before 1.6
public class BitmapDrawable_Compatible {
	
	/**
	 * Starts true and is cleared on the first VerifyError, so later calls skip the retry.
	 */
	private static boolean use_SDK_1_6 = true;
	
	/**
	 * Returns a drawable scaled for the given resources when the platform supports it, and an
	 * unscaled one otherwise.
	 */
	public static BitmapDrawable getNewBitmapDrawable(Resources res, Bitmap icon) {
		BitmapDrawable b;
        if (use_SDK_1_6) {
	    	try {
	    		b =	BitmapDrawable_SDK_1_6.getNewBitmapDrawable(res, icon);
	    	} catch (VerifyError e) {
	    		
	    		// If running on a device < SDK1.6, 
	    		// we encounter a VerifyError, which is a subclass of Error, not Exception.
	    		use_SDK_1_6 = false;
	    		
	    		// Just to be sure try the non-SDK 1.6 approach ...
	    		b = new BitmapDrawable(icon);
			}
        } else {

            // If we know we don't have SDK 1.6
            b = new BitmapDrawable(icon);
        }
        
		return b;
	}
}
