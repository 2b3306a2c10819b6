/*
 * Draws one stroke on the signature screen with synthetic touch events, confirms the exit dialog,
 * and reads the saved file back. The stroke must be stored as pure black on white, with no
 * anti-aliased grey pixels. NATIVE graphics mode makes Robolectric really rasterise the bitmaps,
 * which gives the pixel checks meaning.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import arun.util.UiLib;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignActivityTest {

	@Test
	public void drawnSignatureIsSavedAsExactBlackPixels() throws Exception {
		// Reports external storage as mounted before the screen is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The same name is passed in the intent and later given to getFullSignFile to find the
		// written file.
		String signfile = UiLib.getSignName(1234, "-Insured-TP", 1);
		Intent intent = new Intent().putExtra("EVNKEY", 1234L).putExtra("PARTYKEY", 1L)
				.putExtra("SIGNFILE", signfile);
		Activity activity = Robolectric.buildActivity(SignActivity.class, intent).setup().get();

		View area = activity.findViewById(R.id.signArea);
		long t = SystemClock.uptimeMillis();
		// The stroke runs from (20,20) to (120,60). At x=70 that line is at y = 20 + 40·50/100 =
		// 40, so (70,40) lies on the ink and (70,10) lies well above it.
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 60, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, 60, 0));
		// Exit asks for confirmation, and only the positive button saves the signature and sets
		// RESULT_OK.
		activity.findViewById(R.id.ExitBtn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String path = UiLib.getFullSignFile(1234, signfile);
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
		assertEquals(Color.BLACK, saved.getPixel(70, 40));
		assertEquals(Color.WHITE, saved.getPixel(70, 10));
		// Every pixel must be exactly black or exactly white; any grey from smoothing fails the
		// loop.
		int[] pixels = new int[saved.getWidth() * saved.getHeight()];
		saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
		for (int p : pixels) {
			assertTrue(p == Color.BLACK || p == Color.WHITE);
		}
	}
}
