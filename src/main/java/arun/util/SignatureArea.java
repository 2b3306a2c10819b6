/*
 * Keeps an off-screen ARGB bitmap with its own Canvas. Touch events draw onto that canvas, and
 * onDraw copies the bitmap to the screen, so strokes survive redraws. The bitmap is created or
 * rescaled when the view gets a size, or replaced by loadBitmap. isChange records whether the
 * drawing differs from what was last loaded or saved.
 */
package arun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A signature pad: the finger draws pure black strokes (no antialiasing) on a white bitmap. Paths
 * given to loadBitmap and saveBitmap are relative to external storage. The file is written as PNG
 * whatever its name, so the black pixels the printer turns into dots stay exactly black.
 */
public class SignatureArea extends View {
	/**
	 * bitmap and canvas are only ever assigned together through setBitmap. Both stay null until
	 * the view is sized or a file is loaded.
	 */
	private Bitmap bitmap = null;
	private Canvas canvas = null;
	private final Paint paint = new Paint();
	/**
	 * End point of the previous segment; the next move or up event draws from here.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Set by touches and ClearBitmap; reset by loadBitmap and by a successful saveBitmap.
	 */
	private boolean isChange = false;

	public SignatureArea(Context context) {
		super(context);
		init();
	}

	public SignatureArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setAntiAlias(false);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes and unchanged sizes return early. Without the size check, every relayout
		// would rebuild the bitmap and re-scale the drawing.
		if (w <= 0 || h <= 0 || (bitmap != null && bitmap.getWidth() == w && bitmap.getHeight() == h)) {
			return;
		}
		Bitmap old = bitmap;
		// The new bitmap is painted white, then the old one is stretched over the whole area. For
		// example, a 400x200 drawing in an 800x400 view is scaled by 2 in each direction.
		setBitmap(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		canvas.drawColor(Color.WHITE);
		if (old != null) {
			canvas.drawBitmap(old, null, new Rect(0, 0, w, h), null);
		}
	}

	private void setBitmap(Bitmap b) {
		bitmap = b;
		canvas = new Canvas(bitmap);
	}

	@Override
	protected void onDraw(Canvas c) {
		if (bitmap != null) {
			// Drawn at the origin without scaling; the bitmap already matches the view size after
			// onSizeChanged.
			c.drawBitmap(bitmap, 0, 0, null);
		} else {
			c.drawColor(Color.WHITE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before the view is sized or a file is loaded there is nowhere to draw. Returning false
		// lets the gesture go elsewhere.
		if (canvas == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A tap draws a dot so it leaves a mark; lastX and lastY are set after the switch.
			canvas.drawPoint(x, y, paint);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// One move event can batch several samples. Drawing a segment to each historical point
			// keeps fast strokes from cutting corners.
			for (int i = 0; i < event.getHistorySize(); i++) {
				canvas.drawLine(lastX, lastY, event.getHistoricalX(i), event.getHistoricalY(i), paint);
				lastX = event.getHistoricalX(i);
				lastY = event.getHistoricalY(i);
			}
			canvas.drawLine(lastX, lastY, x, y, paint);
			break;
		default:
			// Any other action, such as a cancel, draws nothing and does not mark the drawing as
			// changed.
			return false;
		}
		lastX = x;
		lastY = y;
		isChange = true;
		invalidate();
		return true;
	}

	public void loadBitmap(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		Bitmap loaded = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
		if (loaded != null) {
			// decodeFile's result may be immutable, and a Canvas can only draw on a mutable
			// bitmap, hence the mutable ARGB copy.
			setBitmap(loaded.copy(Bitmap.Config.ARGB_8888, true));
			if (getWidth() > 0 && getHeight() > 0) {
				// If the view is already laid out, the loaded image is rescaled to the view at
				// once. A same-size image passes through onSizeChanged untouched.
				onSizeChanged(getWidth(), getHeight(), 0, 0);
			}
			invalidate();
		}
		// Reset even when the file was missing or could not be decoded.
		isChange = false;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean getIsChange() {
		return isChange;
	}

	public void ClearBitmap() {
		if (canvas != null) {
			canvas.drawColor(Color.WHITE);
		}
		// Counts as a change even when there is no canvas to clear.
		isChange = true;
		invalidate();
	}

	public void saveBitmap(String fileName) {
		if (bitmap == null) {
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		// Creates the folders of a relative name such as "sign/a.png" under external storage.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// Only a completed write resets the flag. After an IOException the error is logged and
			// the drawing still counts as unsaved.
			isChange = false;
		} catch (IOException e) {
			Log.e("SignatureArea", "saveBitmap " + fileName, e);
		}
	}
}
