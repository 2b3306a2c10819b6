package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import arun.ServiceTestSupport;
import arun.util.GenericDAO;
import claimservice.ClaimService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ClaimListActivityTest {
	/**
	 * All three are set fresh in setUp for each test.
	 */
	private Context context;
	private ClaimService service;
	private ClaimListActivity activity;

	/**
	 * Registers S001 locally and opens the claim list as LoginActivity does; the claims load.
	 */
	static ClaimListActivity openClaimList(Context context) {
		// Runs AsyncTask background work inline on the calling thread, so the claim load completes
		// during setup. The idle below then runs the results posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		GenericDAO.getInstance(context).insert("S001", "สมชาย ใจดี", "Z01", "021234567", "somchai", "1234", false);
		Intent intent = new Intent().putExtra("USERID", "S001").putExtra("USERNAME", "สมชาย ใจดี");
		ClaimListActivity activity = Robolectric.buildActivity(ClaimListActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Chooses the claim of the row and presses the popup's button. */
	static void act(Activity activity, int row, int buttonId) {
		// Selecting the row shows the popup for that claim. The idle afterwards runs any work the
		// button posted.
		shadowOf(((ClaimListActivity) activity).getListView()).performItemClick(row);
		activity.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first column of the first row, or null when the query returns no rows; the
	 * cursor is always closed.
	 */
	static String local(Context context, String sql) {
		Cursor c = GenericDAO.getInstance(context).getData(sql);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading on-screen children, so it works
	 * without a layout pass.
	 */
	private String line(int row, int id) {
		ListAdapter adapter = activity.getListAdapter();
		return ((TextView) adapter.getView(row, null, activity.getListView()).findViewById(id)).getText().toString();
	}

	/**
	 * Returns the first service row whose field, read as a string, equals value, or null if none
	 * does.
	 */
	private JSONObject serviceRow(String table, String key, String value) {
		for (JSONObject row : service.rows(table)) {
			if (value.equals(row.optString(key))) {
				return row;
			}
		}
		return null;
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		service = ServiceTestSupport.start(context);
		activity = openClaimList(context);
	}

	@After
	public void tearDown() {
		service.stop();
	}

	@Test
	public void assignedClaimsAreLoadedListedAndSearched() {
		// Row 0 is N6700003, row 1 is claim 1002 and row 2 is claim 1001 (N6700001), as the later
		// tests rely on.
		assertEquals(3, activity.getListAdapter().getCount());
		assertEquals("เลขรับแจ้ง : N6700003", line(0, R.id.line1TextView));
		assertEquals("ประเภทเคลม : เคลมติดตาม", line(0, R.id.line2TextView));
		assertEquals("สถานะ : พร้อมปฏิบัติการ", line(0, R.id.line3TextView));
		assertEquals("3", local(context, "SELECT COUNT(*) FROM EVENT_POLINFO"));
		assertEquals("1002", local(context, "SELECT evnkeys FROM EVENT_APPOINTMENT_INFO"));

		((EditText) activity.findViewById(R.id.etSearch)).setText("0002");
		assertEquals(1, activity.getListAdapter().getCount());
		assertEquals("ประเภทเคลม : เคลมนัดหมาย", line(0, R.id.line2TextView));
	}

	@Test
	public void claimIsReceivedThenArrivalReported() {
		// Receiving must mark the local row_sync as 'P' and set the service's event_status to 2.
		// Check-in must then set it to 3.
		act(activity, 2, R.id.receiveButton);
		assertEquals("สถานะ : กำลังเดินทาง", line(2, R.id.line3TextView));
		assertEquals("P", local(context, "SELECT row_sync FROM EVENT_DETAIL WHERE evnkeys = 1001"));
		assertEquals("2", serviceRow("EVENT_DETAIL", "evnkeys", "1001").optString("event_status"));

		act(activity, 2, R.id.checkInButton);
		assertEquals("สถานะ : ถึงที่เกิดเหตุ", line(2, R.id.line3TextView));
		assertEquals("3", serviceRow("EVENT_DETAIL", "evnkeys", "1001").optString("event_status"));
	}

	@Test
	public void chosenClaimOpensMainMenuSendAndOutsourceAndReloadsOnOk() {
		// Row 2 is claim 1001; its extras carry the long key 1001, the notice number, the user and
		// status "1".
		act(activity, 2, R.id.doClaimButton);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1001L, started.getLongExtra("EVNKEY", 0));
		assertEquals("N6700001", started.getStringExtra("NOTICENO"));
		assertEquals("S001", started.getStringExtra("USERID"));
		assertEquals("สมชาย ใจดี", started.getStringExtra("USERNAME"));
		assertEquals("1", started.getStringExtra("EVENT_STATUS"));

		act(activity, 2, R.id.sendClaimButton);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendClaimActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1001L, started.getLongExtra("EVNKEY", 0));
		assertEquals("S001", started.getStringExtra("USERID"));

		act(activity, 2, R.id.endClaimButton);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OutsourceActivity.class.getName(), started.getComponent().getClassName());

		// Stands in for the main menu changing the status locally. The OK result must reload the
		// list, showing the finished status, and hide the popup.
		GenericDAO.getInstance(context).executeNonQuery("UPDATE EVENT_DETAIL SET event_status = '4' WHERE evnkeys = 1001");
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent());
		assertEquals("สถานะ : เสร็จภารกิจ", line(2, R.id.line3TextView));
		assertEquals(View.GONE, activity.findViewById(R.id.popup_window).getVisibility());

		// The back key finishes the list with result code 99.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(99, shadowOf(activity).getResultCode());
	}

	@Test
	public void claimIsCancelledAndAnotherRefreshed() {
		// Cancelling row 1 (claim 1002) must drop it from the list and from the local policy
		// table, and mark its service event_assign row as cancelled.
		act(activity, 1, R.id.cencelClaimButton);
		assertEquals(2, activity.getListAdapter().getCount());
		assertEquals("0", local(context, "SELECT COUNT(*) FROM EVENT_POLINFO WHERE evnkeys = 1002"));
		assertEquals("Y", serviceRow("event_assign", "evnkeys", "1002").optString("cancelled"));

		// After the cancel, claim 1001 is row 1. Its local notice number is corrupted and its
		// policy deleted so that update must restore both from the service.
		GenericDAO.getInstance(context).executeNonQuery("UPDATE EVENT_DETAIL SET notice_no = 'X' WHERE evnkeys = 1001");
		GenericDAO.getInstance(context).executeNonQuery("DELETE FROM EVENT_POLINFO WHERE evnkeys = 1001");
		act(activity, 1, R.id.updateButton);
		assertEquals("เลขรับแจ้ง : N6700001", line(1, R.id.line1TextView));
		assertEquals("P-2567-000101", local(context, "SELECT POLICY_NO FROM EVENT_POLINFO WHERE evnkeys = 1001"));
	}

	@Test
	public void volunteerButtonSetsTheVolunteerStatusWithTheZone() {
		// The zone sent to the service, Z01, is the one given to S001 when the user was registered
		// locally.
		activity.findViewById(R.id.volunteerButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("อาสา : ใช่", ((TextView) activity.findViewById(R.id.volunteerView)).getText().toString());
		assertEquals("Y", local(context, "SELECT is_volunteer FROM tbl_employee WHERE user_id = 'S001'"));
		assertEquals("Y", serviceRow("tbl_employee", "user_id", "S001").optString("is_volunteer"));
		assertEquals("Z01", serviceRow("tbl_employee", "user_id", "S001").optString("zone_id"));
	}
}
