/*
 * Robolectric tests for the claim photo screen of event 1001: taking a photo through the camera
 * intent, adding one through the file manager and JPG viewer, viewing, retaking, deleting, and
 * sending ticked photos to a local ClaimService. Preferences ask for 200x150 photos, so each
 * stored file is checked for its scaled and upright size. Photos live under external storage in
 * "1001/picture", and TXN_ClaimPicture holds one row per photo with image_name naming the file. A
 * content provider registered under MediaStore's authority answers the scan the camera intent's
 * output file triggers. Results of started screens are handed back through receiveResult, and
 * sends finish on a worker thread that the tests wait on by polling for the success Toast.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import arun.ServiceTestSupport;
import arun.util.GenericDAO;
import claimservice.ClaimService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics make decoded bitmaps report real sizes; the tall screen lets all six seeded rows
 * be laid out, since row() reads on-screen children by position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class PhotoServiceActivityTest {

	/**
	 * Matches the EVENT_DETAIL row seeded below and names the picture folder.
	 */
	private static final long EVNKEY = 1001;
	private Context context;
	private GenericDAO dao;
	private File pictures;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The preference key is written as the activity reads it; the 200x150 box gives the sizes
		// the tests expect.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PHOTO_WIDTH_PIXEL", "200")
				.putString("PHOTO_HEIGHT_PIXEL", "150").putString("PHOTO_QAULITY", "80").commit();
		dao = new GenericDAO(context);
		dao.createDataBase();
		dao.insert("S001", "สมชาย ใจดี", "Z01", "021234567", "somchai", "1234", false);
		dao.executeNonQuery("INSERT INTO EVENT_DETAIL (evnkeys, notice_no, event_status) VALUES (1001, 'N6700001', '1')");
		pictures = new File(Environment.getExternalStorageDirectory(), EVNKEY + "/picture");
		// Without a provider under this authority, the scan of the camera's output file would have
		// nobody to answer it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/** Stand-in for the device's media provider, which Android asks to scan the camera intent's output file: it answers with the file's own Uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Whatever the method, the answer is the Uri of the file path given as arg, under
		 * EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle found = new Bundle();
			found.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return found;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void takenPhotoIsResizedTurnedUprightStoredAndListed() throws Exception {
		PhotoServiceActivity activity = start();
		((Spinner) activity.findViewById(R.id.typeImageSpinner)).setSelection(1);
		activity.findViewById(R.id.takePhotoBtn).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera app writes its picture where EXTRA_OUTPUT points
		writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 400, 300, ExifInterface.ORIENTATION_ROTATE_90);
		// The result carries no data, so the activity must read the file it asked the camera to
		// write.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

		// The 400x300 shot is scaled by 0.5 to 200x150 and then turned upright by the 90-degree
		// EXIF tag, giving 150x200.
		assertSize(new File(pictures, onlyPicture("รถประกัน")), 150, 200);
		assertListed(activity, "รถประกัน");
	}

	@Test
	public void photoAddedFromFileComesThroughFileManagerAndJpgView() throws Exception {
		writeJpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/IMG_0001.jpg"), 400, 300, 0);
		PhotoServiceActivity activity = start();
		((Spinner) activity.findViewById(R.id.typeImageSpinner)).setSelection(2);
		activity.findViewById(R.id.addPhotoButton).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		// The file manager is built from the pick intent, stepped into DCIM and onto the file,
		// which opens the JPG viewer.
		FileManagerActivity fileManager = Robolectric.buildActivity(FileManagerActivity.class, pick).setup().get();
		clickEntry(fileManager, "DCIM");
		clickEntry(fileManager, "IMG_0001.jpg");
		Intent view = shadowOf(fileManager).getNextStartedActivity();
		JPGViewActivity jpgView = Robolectric.buildActivity(JPGViewActivity.class, view).setup().get();
		jpgView.findViewById(R.id.sendButton).performClick();
		// The viewer's send result goes back to the file manager, which then finishes and passes
		// its own result on to the photo screen.
		shadowOf(fileManager).receiveResult(view, shadowOf(jpgView).getResultCode(), shadowOf(jpgView).getResultIntent());
		assertTrue(fileManager.isFinishing());
		shadowOf(activity).receiveResult(pick, shadowOf(fileManager).getResultCode(), shadowOf(fileManager).getResultIntent());

		// No EXIF turn here, so 400x300 just scales by 0.5 to 200x150.
		assertSize(new File(pictures, onlyPicture("รถคู่กรณี")), 200, 150);
		assertListed(activity, "รถคู่กรณี");
	}

	@Test
	public void storedPhotoIsViewedRetakenAndDeleted() throws Exception {
		seedPhotos(2);
		PhotoServiceActivity activity = start();
		row(activity, 0).findViewById(R.id.iconLine2).performClick();
		PhotoViewActivity photoView = Robolectric.buildActivity(PhotoViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		WebView webView = (WebView) photoView.findViewById(R.id.webView);
		// The viewer loads HTML with the picture folder as base URL, so the relative src "p1.jpg"
		// resolves to the stored file.
		assertEquals("file://" + pictures + "/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<img src=\"p1.jpg\""));

		row(activity, 0).findViewById(R.id.iconLine).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 400, 600, 0);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		// The retake keeps image_no 1 but stores under a new file name.
		String retaken = picture(1);
		assertFalse(retaken.equals("p1.jpg"));
		// 400x600 fits the 200x150 box by the smaller factor, min(200/400, 150/600) = 0.25, giving
		// 100x150.
		assertSize(new File(pictures, retaken), 100, 150);

		row(activity, 0).findViewById(R.id.sendCheckBox).performClick();
		activity.findViewById(R.id.deleteButton).performClick();
		clickYes();
		// Deleting the ticked row removes its file and its row, leaving only p2.
		assertFalse(new File(pictures, retaken).exists());
		assertEquals("p2.jpg", onlyPicture("รถประกัน"));
		assertListed(activity, "รถประกัน");
	}

	@Test
	public void tickedPhotosAreSentAndLeaveTheList() throws Exception {
		// The service is stopped in finally so a failing test does not leave it running for the
		// next one.
		ClaimService service = ServiceTestSupport.start(context);
		try {
			seedPhotos(3);
			// The third file's bytes are compared with what the service stored, so it must arrive
			// unchanged.
			byte[] third = Files.readAllBytes(new File(pictures, "p3.jpg").toPath());
			PhotoServiceActivity activity = start();
			row(activity, 0).findViewById(R.id.sendCheckBox).performClick();
			row(activity, 2).findViewById(R.id.sendCheckBox).performClick();
			activity.findViewById(R.id.sendButton).performClick();
			clickYes();
			awaitSent();

			// Both ticked photos reach the service and drop off the list, leaving only p2.
			assertEquals(2, service.rows("received_image").size());
			assertTrue(Arrays.equals(third, service.file("1001/p3.jpg")));
			assertEquals("p2.jpg", onlyPicture("รถประกัน"));
			assertListed(activity, "รถประกัน");
		} finally {
			service.stop();
		}
	}

	@Test
	public void ticksOutlastARedrawAndARefusedPhotoLeavesTheOthersSent() throws Exception {
		ClaimService service = ServiceTestSupport.start(context);
		try {
			seedPhotos(3);
			// Row 1 keeps its database entry but loses its file, so sending it must fail.
			new File(pictures, "p1.jpg").delete();
			PhotoServiceActivity activity = start();
			row(activity, 0).findViewById(R.id.sendCheckBox).performClick();
			row(activity, 2).findViewById(R.id.sendCheckBox).performClick();
			// the rows are drawn again, as scrolling does
			activity.getListView().invalidateViews();
			shadowOf(Looper.getMainLooper()).idle();
			activity.findViewById(R.id.sendButton).performClick();
			// Ticks survive the redraw: the confirmation still counts 2 photos.
			assertEquals("ยืนยันการส่งรูปไปที่ Server 2 รูป", message());
			clickYes();
			awaitSent();

			// The failure Toast shows, yet p3 is still received, so one refused photo does not
			// stop the rest.
			assertTrue(ShadowToast.showedToast("ไม่สามารถส่งรูปเคลมได้ "));
			assertEquals(1, service.rows("received_image").size());
			assertNotNull(service.file("1001/p3.jpg"));
		} finally {
			service.stop();
		}
	}

	@Test
	public void sendingNoneOrMoreThanFivePhotosIsRefused() throws Exception {
		seedPhotos(6);
		PhotoServiceActivity activity = start();
		activity.findViewById(R.id.sendButton).performClick();
		// Sending with nothing ticked is refused, and so is sending all six, one over the limit of
		// five.
		assertEquals("ยังไม่ได้เลือกรูปที่ต้องการส่งไปที่ Server", message());
		for (int i = 0; i < 6; i++)
			row(activity, i).findViewById(R.id.sendCheckBox).performClick();
		activity.findViewById(R.id.sendButton).performClick();
		assertEquals("ส่งรูปได้ไม่เกินครั้งละ 5 รูป", message());
	}

	private PhotoServiceActivity start() {
		Intent intent = new Intent(context, PhotoServiceActivity.class).putExtra("MENU_ENTER", "Y")
				.putExtra("NOTICENO", "N6700001").putExtra("EVNKEY", EVNKEY).putExtra("EVENT_STATUS", "1");
		return Robolectric.buildActivity(PhotoServiceActivity.class, intent).setup().get();
	}

	private void seedPhotos(int count) throws Exception {
		for (int i = 1; i <= count; i++) {
			// Every seeded row carries claim fields '1001', type "รถประกัน", send_flag 'N' and
			// image_no i, naming file p<i>.jpg.
			dao.executeNonQuery("INSERT INTO TXN_ClaimPicture (claim_corp_id, claim_id, claim_year, claim_sequence, cust_type, cust_order,"
					+ " image_no, image_name, image_type, send_flag, img) VALUES ('1001', '1001', '1001', '1001', 'IN', '001', "
					+ i + ", 'p" + i + ".jpg', 'รถประกัน', 'N', 'p" + i + ".jpg')");
			// 200x150 already fits the preferred box, so these files need no scaling.
			writeJpeg(new File(pictures, "p" + i + ".jpg"), 200, 150, 0);
		}
	}

	private static void writeJpeg(File file, int width, int height, int orientation) throws Exception {
		// Creates the folders first; the camera's output path and DCIM may not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Orientation 0 leaves the file without an orientation tag.
		if (orientation != 0) {
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
		}
	}

	private String picture(int imageNo) {
		// image_no is unique across seeded rows, so this picks one row; the test only calls it
		// after that row exists.
		Cursor c = dao.getData("SELECT image_name FROM TXN_ClaimPicture WHERE image_no = " + imageNo);
		c.moveToFirst();
		return c.getString(0);
	}

	/** The event's only TXN_ClaimPicture row: checks its type and returns its image_name. */
	private String onlyPicture(String type) {
		Cursor c = dao.getData("SELECT image_name, image_type FROM TXN_ClaimPicture WHERE claim_corp_id = '1001'");
		// Exactly one row may remain for the event; more or fewer fails the test here.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(type, c.getString(1));
		return c.getString(0);
	}

	private static void assertSize(File file, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		// Compared as "WxH" so a failure shows both dimensions at once.
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	private static View row(ListActivity activity, int position) {
		// Idling first applies pending layout and adapter changes; getChildAt then returns the row
		// at that on-screen position.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getListView().getChildAt(position);
	}

	/** The list shows one row, with this picture type. */
	private static void assertListed(ListActivity activity, String type) {
		assertEquals(type, ((TextView) row(activity, 0).findViewById(R.id.textLine)).getText().toString());
		assertEquals(1, activity.getListView().getCount());
	}

	private static void clickEntry(FileManagerActivity fileManager, String name) {
		ListView list = fileManager.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((IconifiedText) list.getAdapter().getItem(i)).getText().equals(name)) {
				list.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError(name + " not listed");
	}

	/** Waits for the send's success Toast, which the worker thread's result brings. */
	private static void awaitSent() throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each round so
		// the worker's posted result is delivered; on timeout it returns and the following asserts
		// fail.
		for (int i = 0; i < 200 && !"ส่งรูปสำเร็จ".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void clickYes() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}
}
