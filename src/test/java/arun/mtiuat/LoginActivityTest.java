/*
 * Drives LoginActivity under Robolectric against a ClaimService that ServiceTestSupport starts for
 * each test, with a local database that holds one employee row. Each test builds the activity
 * through start(). It then clicks views or dialog buttons and drains the main looper, so posted
 * work and dialogs exist before the asserts run. AsyncTask bodies run inline, so background work
 * started by a click is done by the next idle. The helpers read Robolectric's record of started
 * intents, and each read removes the intent it returns.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.compat.Compatibility;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import arun.ServiceTestSupport;
import arun.util.GenericDAO;
import claimservice.ClaimService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private Application app;
	private ClaimService service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The service is started before any activity is built and is stopped in tearDown; the
		// asserts on service.rows read what the app sent to it during this test.
		service = ServiceTestSupport.start(app);
		// Running AsyncTask bodies on the calling thread makes background work synchronous, so a
		// single main-looper idle after a click is enough to see its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Grants every permission the manifest requests, so permission checks in the activity pass
		// without a prompt.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		// Sets a device id on the telephony shadow, so code that reads it gets a fixed value
		// instead of none.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
		// The sticky battery broadcast gives level 80 of scale 100, which the first test expects
		// to see shown as "80%".
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
		// a device applies no newer-target behaviour changes to this targetSdk 22 app
		Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
			public boolean isChangeEnabled(long changeId) {
				return false;
			}
		});
		GenericDAO.getInstance(app).createDataBase();
		// Login tests use this row: "somsri" is the name the start screen shows, "5678" is the
		// password that logs in, and "S002" with the full name come back as the claim list's
		// extras.
		GenericDAO.getInstance(app).insert("S002", "สมศรี รักงาน", "Z02", "027654321", "somsri", "5678", false);
	}

	@After
	public void tearDown() {
		// Clearing the delegate after stopping the service leaves the next test with the default
		// compatibility behaviour.
		service.stop();
		Compatibility.clearBehaviorChangeDelegate();
	}

	private LoginActivity start() {
		// setup() takes the activity through create, start, resume and visible; the idle then runs
		// anything those steps posted to the main looper.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private String text(LoginActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Only the password is typed, because the user name field is already filled from the employee
	 * row in the database.
	 */
	private void login(LoginActivity activity, String password) {
		((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
		activity.findViewById(R.id.loginButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the newest AlertDialog and treats its custom view as the password field, then confirms
	 * with the positive button.
	 */
	private void answerPasswordPrompt(String password) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(password);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Removes the next started intent from the record, so two calls return two successive starts.
	 */
	private String startedClass(LoginActivity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startScreenShowsVersionBatteryGpsAndUser() throws Exception {
		LoginActivity activity = start();
		// The battery text is filled in asynchronously, so this polls up to 250 times at 20 ms
		// each (about 5 s), idling every round and stopping once the text is not empty.
		for (int i = 0; i < 250 && text(activity, R.id.batterLevel).isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("V. 1.0", text(activity, R.id.version));
		assertEquals("80%", text(activity, R.id.batterLevel));
		// No satellites are simulated, so both counts read 0.
		assertEquals("in sky 0, in fix 0, state ON", text(activity, R.id.gpsInfoTextView));
		assertEquals("somsri", text(activity, R.id.userNameEditText));
	}

	@Test
	public void wrongPasswordShowsTheErrorDialog() {
		LoginActivity activity = start();
		login(activity, "0000");

		assertEquals("เกิดการผิดพลาดในการเข้าสู่ระบบ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A failed login must start nothing, so the record of started activities stays empty.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void outdatedVersionOffersLinkAndLaterLogsInToClaimList() {
		// Lowering the installed versionName to 0.9 before the activity starts makes a correct
		// login lead to the update dialog instead of straight to the claim list.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		LoginActivity activity = start();
		login(activity, "5678");
		// The positive button takes the download path, which starts an ACTION_VIEW intent for the
		// apk.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/download/mtiuat.apk"));

		// Logging in again on the same activity brings back the update dialog, and its negative
		// button goes on to the claim list.
		login(activity, "5678");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent claimList = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClaimListActivity.class.getName(), claimList.getComponent().getClassName());
		assertEquals("S002", claimList.getStringExtra("USERID"));
		assertEquals("สมศรี รักงาน", claimList.getStringExtra("USERNAME"));
		// A successful login also writes the user's row, which now reads "Y" in is_volunteer.
		Cursor user = GenericDAO.getInstance(app).getLoginName();
		user.moveToFirst();
		assertEquals("Y", user.getString(user.getColumnIndex("is_volunteer")));
		user.close();
	}

	@Test
	public void testButtonSendsTheStatusLine() {
		LoginActivity activity = start();
		activity.findViewById(R.id.testButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("ส่งสำเร็จ", ShadowToast.getTextOfLatestToast());
		// The row the service logged carries the user id read from the local employee row.
		assertEquals("S002", service.rows("update_log").get(0).optString("user_id"));
	}

	@Test
	public void trackingTimerSendsTheLocation() {
		LoginActivity activity = start();
		// The fix at 13.75, 100.5 is handed to the location shadow, and then 331 s of main-looper
		// time lets the tracking timer run; the size check of 1 shows it sent exactly one row in
		// that span.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(13.75);
		fix.setLongitude(100.5);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(331));

		assertEquals(1, service.rows("tracking").size());
		assertEquals("13.75", service.rows("tracking").get(0).optString("lat"));
		assertTrue(text(activity, R.id.errorEditText).startsWith("สำเร็จ"));
	}

	@Test
	public void popupAndMenuOpenAdminScreensBehindThePassword() {
		LoginActivity activity = start();
		// Tapping the logo shows the admin popup. dbButton asks for a password, "claim" is
		// accepted, and ManageData is started for result with request code 98.
		activity.findViewById(R.id.logo).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.popup_setting).getVisibility());
		activity.findViewById(R.id.dbButton).performClick();
		answerPasswordPrompt("claim");
		assertEquals(98, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		assertEquals(ManageData.class.getName(), startedClass(activity));

		activity.findViewById(R.id.logo).performClick();
		activity.findViewById(R.id.settingButton).performClick();
		// A wrong password shows the error message and starts nothing.
		answerPasswordPrompt("wrong");
		assertEquals("คุณกรอกรหัสไม่ถูกต้อง", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// clickMenuItem passes the raw item id 2 to onOptionsItemSelected. That item is gated by
		// the same password prompt, while item 3 opens UpdateMasterActivity without one.
		shadowOf(activity).clickMenuItem(2);
		answerPasswordPrompt("claim");
		assertEquals(SettingActivity.class.getName(), startedClass(activity));
		shadowOf(activity).clickMenuItem(3);
		assertEquals(UpdateMasterActivity.class.getName(), startedClass(activity));
	}
}
