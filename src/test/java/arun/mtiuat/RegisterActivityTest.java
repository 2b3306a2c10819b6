/*
 * Tests RegisterActivity. Given an IMEI extra, the retrieve button fetches the matching employee
 * from the service and reveals the registration fields. The register button checks that the
 * password and its confirmation match. Only when they do is the login row written to the local
 * database and the screen finished with RESULT_OK.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import arun.ServiceTestSupport;
import arun.util.GenericDAO;
import claimservice.ClaimService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private Context context;
	private ClaimService service;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		service = ServiceTestSupport.start(context);
		// AsyncTask bodies run inline, so the retrieve request has finished by the following idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The local database must exist before registering, because registering writes the login
		// row into it.
		GenericDAO.getInstance(context).createDataBase();
	}

	@After
	public void tearDown() {
		service.stop();
	}

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void employeeOfThisImeiIsRetrievedAndRegistered() {
		// The retrieve button looks up the employee by this IMEI, and the test expects user id
		// S001 back.
		Intent intent = new Intent().putExtra("IMEI", "358240051111110");
		Activity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

		activity.findViewById(R.id.retrieveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view2TableLayout).getVisibility());
		assertEquals("S001", ((EditText) activity.findViewById(R.id.userIdEditText)).getText().toString());

		type(activity, R.id.userNameEditText, "somchai");
		type(activity, R.id.passwordEditText, "1234");
		// A confirmation that differs from the password, 4321 against 1234, shows the mismatch
		// dialog and keeps the screen open.
		type(activity, R.id.confirmEditText, "4321");
		activity.findViewById(R.id.registerButton).performClick();
		assertEquals("กรุณาระบุยืนยันรหัสผ่านให้ตรงกัน", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(activity.isFinishing());

		type(activity, R.id.confirmEditText, "1234");
		// Registering finishes without an idle, so the finish and the stored row can be checked
		// right after the click.
		activity.findViewById(R.id.registerButton).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Cursor c = GenericDAO.getInstance(context).getLoginName();
		assertTrue(c.moveToFirst());
		assertEquals("S001", c.getString(c.getColumnIndex("user_id")));
		assertEquals("somchai", c.getString(c.getColumnIndex("user_name")));
		assertEquals("1234", c.getString(c.getColumnIndex("password")));
		c.close();
	}
}
