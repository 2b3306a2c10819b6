/*
 * Creates a BitmapDrawable with the Resources constructor, which sets the target density from the
 * resources' display metrics.
 */
package arun.filemanager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapDrawable_SDK_1_6 {
	public static BitmapDrawable getNewBitmapDrawable(Resources res, Bitmap icon) {
		return new BitmapDrawable(res, icon);
	}
}
