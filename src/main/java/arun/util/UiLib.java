/*
 * Static helpers for the Android UI: simple alert dialogs, HTML font-colour wrappers for labels
 * and data, formatting of date and time strings, and file names and paths for sign images under
 * the external storage directory. Two image helpers load a file at a reduced size or encode it as
 * a Base64 JPEG.
 */
package arun.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UiLib {
	/**
	 * Largest side in pixels that decodeFile aims for when it picks a power-of-two sample size.
	 */
	static final int IMAGE_MAX_SIZE = 600;

	/**
	 * Shared by every call of showYesNoDialogBox; the button listeners write to it.
	 */
	private static String result = "";
	private static String labelColorTag = "<font color='#666666'>";
	private static String closeColorTag = "</font>";
	private static String dataColorTag = "<font color='#0000FF'>";
	
	public static void showErrorDialogBox(Context context, String title,
			String message, String Id) {

		AlertDialog.Builder errorAlert = new AlertDialog.Builder(context)
				.setTitle(title).setMessage(message)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		errorAlert.show();

	}
	
	public static void showWarningDialogBox(Context context, String title,
			String message, String Id) {

		AlertDialog.Builder errorAlert = new AlertDialog.Builder(context)
				.setTitle(title).setMessage(message)
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		errorAlert.show();

	}

	public static String showYesNoDialogBox(Context context, String title,
			String message, String id) {
		// Resets the answer to "No" before the dialog is built.
		result = "No";
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								result = "Yes";
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								result = "No";
							}
						});
		setupAlert.show();
		Log.d("showYesNoDialogBox", "result=" + result);

		return result;
	}
	
	public static void showDlg(String msg, Activity activity, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("ok", null);
		builder.setNegativeButton("cancel", null);

		builder.show();
	}
	
	public static String htmlLabel(String label){
		return labelColorTag + label + closeColorTag;
	}
	
	public static String htmlData(String data){
		return dataColorTag + data + closeColorTag;
	}	
	
	public static String htmlLabelColor(){
		return labelColorTag;
	}
	
	public static String htmlDataColor(){
		return dataColorTag;
	}
	
	public static String htmlCloseColor(){
		return closeColorTag;
	}
	
	/**
	 * Removes only the three exact tag strings defined above; any other HTML is left in place.
	 */
	public static String removeHtmlAllColorTag(String source){
		return source.replace(labelColorTag, "").replace(dataColorTag, "").replace(closeColorTag, "");
	}
	
	public static String showString(String data) {
		return (data == null) ? "" : data;
	}
	
	/**
	 * A literal "null" string is treated the same as null.
	 */
	public static String showDateDMY(String dt) {
		String s = "";
		String[] dmy = null;
		if (dt == null || dt.equals("null")) {
			s = "";
		} else {
			// Keeps only the first ten characters, which drops any time part after a date.
			if(dt.length() > 10)
				dt = dt.substring(0, 10);
			Log.i("PSW***showDateDMY","dmy="+dmy + " dt="+ dt);
			dmy = dt.split("-");
			// year already last: keep the order, otherwise reverse it
			if (dmy[2].length() == 4)
				s = dmy[0] + "-" + dmy[1] + "-" + dmy[2];
			else
				s = dmy[2] + "-" + dmy[1] + "-" + dmy[0];

		}
		return s;
	}

	public static String showTime(String tm) {
		if (tm == null) {
			tm = "";
		} else { // substring HHmmss
			// Only six-character input is reformatted, so "093015" becomes "09:30:15"; any other
			// length is returned unchanged.
			if (tm.length() == 6) {
				String[] dmy = { tm.substring(0, 2), tm.substring(2, 4),
						tm.substring(4, 6) };
				tm = dmy[0] + ":" + dmy[1] + ":" + dmy[2];
			}
		}
		return tm;
	}
	
	public static String getFieldJson(String val)  {
		// JSON fields that hold the text "null" are shown as empty; a real null throws.
		return (val.equals("null")) ? "" : val;

	}
	
	public static String getFullSignFile(long claimNo, String signfile) {
		// Builds a path of the form storage/claimNo/signfile, with one folder for each claim.
		return Environment.getExternalStorageDirectory().toString() + "/"
				+ claimNo + "/" + signfile;
	}
	
	public static String getSignName(long claimNo, String suffix, long number) {
		// With an empty suffix the number is ignored, so claim 123 with suffix "s" and number 2
		// gives "123s2.jpg", but with suffix "" it gives "123.jpg".
		if (suffix.equalsIgnoreCase(""))
			return  claimNo + suffix + ".jpg";
		else
			return  claimNo + suffix + number + ".jpg";
	}
	
	public static String getSignName1(long claimNo, String suffix, String number) {
		// Unlike getSignName, this checks whether the number is empty, so claim 123, suffix "s"
		// and number "" give "123s.jpg".
		if (number.equalsIgnoreCase(""))
			return  claimNo + suffix + ".jpg";
		else
			return  claimNo + suffix + number + ".jpg";
	}
	
	public static Bitmap decodeFile(File f) throws IOException {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the width and height, without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				// Picks a power of two near max/600: a largest side of 2400 gives
				// log(0.25)/log(0.5) = 2, so the scale is 4, and 1000 gives 0.74, which rounds to
				// 1, so the scale is 2.
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// The second pass reopens the file, because the first stream was consumed and closed.
			FileInputStream fis1 = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis1, null, o2);
			fis1.close();
		} catch (FileNotFoundException e) {
		}
		// A missing file is caught above and gives null.
		return b;
	}
	
	@SuppressLint("NewApi")
	public static String encodedImageBase64(String filename) throws IOException {		
		Bitmap bm = BitmapFactory.decodeFile(filename);
		Log.i("PSW***encodedImageBase64","file="+ filename);
		if (bm == null)
			throw new IOException("Cannot decode image: " + filename);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is re-encoded as JPEG at quality 100, so the bytes can differ from those in
		// the file.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); // bm is the bitmap
															// object
		byte[] encodedImage = android.util.Base64.encode(baos.toByteArray(),
				android.util.Base64.DEFAULT);
		Log.i("PSW***encodedImageBase64","return="+ new String(encodedImage));
		return new String(encodedImage); // base64Imge
	}
	
}
