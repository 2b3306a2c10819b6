package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import arun.ServiceTestSupport;
import arun.util.GenericDAO;
import claimservice.ClaimService;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SendClaimActivityTest {
	private Context context;
	private ClaimService service;
	private SendClaimActivity activity;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		service = ServiceTestSupport.start(context);
		ClaimListActivity list = ClaimListActivityTest.openClaimList(context);
		ClaimListActivityTest.act(list, 2, R.id.sendClaimButton);
		// The send screen is built from the exact intent the list started, so it gets the same
		// extras a real tap would pass.
		activity = Robolectric.buildActivity(SendClaimActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	@After
	public void tearDown() {
		// Stops whatever instance the field holds last, which includes the one restarted inside
		// claimIsSentAndKeptLocally.
		service.stop();
	}

	/**
	 * Clicks send, then idles the main looper so posted work finishes before the checks. A good
	 * send closes the screen with RESULT_OK and hands back the seeded surveyor "S001" as USERID.
	 */
	private void send() {
		activity.findViewById(R.id.sendButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("S001", shadowOf(activity).getResultIntent().getStringExtra("USERID"));
	}

	@Test
	public void claimIsSentAndKeptLocally() throws Exception {
		assertEquals("N6700001", ((TextView) activity.findViewById(R.id.noticeNoTextView)).getText().toString());
		CheckBox endClaim = (CheckBox) activity.findViewById(R.id.endClaimCheckBox);
		endClaim.setChecked(true);
		// With the service down the send cannot complete, so the screen must stay open (no
		// finish). The end-claim tick set just before is cleared again before the real send.
		service.stop();
		activity.findViewById(R.id.sendButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		service = ServiceTestSupport.start(context);
		endClaim.setChecked(false);
		// Writes the description straight into the local row with a bound parameter. The Thai text
		// and apostrophe must then arrive unchanged in the service's copy, because a send replaces
		// the service's rows of the event with the payload's rows.
		GenericDAO.getInstance(context).executeNonQuery("UPDATE EVENT_DETAIL SET loss_description = ? WHERE evnkeys = 1001",
				new Object[] { "รถชนท้ายหน้าร้าน O'Neil" });
		send();

		List<JSONObject> sent = service.rows("sent_event");
		assertEquals("1001", sent.get(0).optString("evnkeys"));
		// The end box was unticked before sending, so isEnd is "N": the event stays open and its
		// local row is kept.
		assertEquals("N", sent.get(0).optString("isEnd"));
		assertEquals("รถชนท้ายหน้าร้าน O'Neil", service.rows("EVENT_DETAIL").stream()
				.filter(row -> row.optString("evnkeys").equals("1001")).findFirst().get().optString("loss_description"));
		assertEquals("N6700001", ClaimListActivityTest.local(context, "SELECT notice_no FROM EVENT_DETAIL WHERE evnkeys = 1001"));
	}

	@Test
	public void claimIsEndedWithAnAppointmentAndRemovedLocally() {
		((CheckBox) activity.findViewById(R.id.endClaimCheckBox)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.appointmentCheckBox)).setChecked(true);
		// Ticking the appointment box is what makes the appointment fields visible.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view3TableLayout).getVisibility());
		((EditText) activity.findViewById(R.id.placeAppointmentEditText)).setText("อู่ช่างเอก");
		activity.findViewById(R.id.sendButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A place without a date is refused with a dialog, and nothing reaches the service, so
		// sent_event stays empty.
		assertEquals("กรุณากรอกวันที่นัดหมาย", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertFalse(activity.isFinishing());
		assertEquals(0, service.rows("sent_event").size());
		((EditText) activity.findViewById(R.id.dateAppointmentEditText)).setText("15-03-2025");
		((EditText) activity.findViewById(R.id.timeAppointmentEditText)).setText("09:30");
		send();

		// Sending with an appointment stores one appointment row holding the notice number, place,
		// date and time exactly as typed.
		JSONObject appointment = service.rows("appointment").get(0);
		assertEquals("N6700001", appointment.optString("notice_no"));
		assertEquals("อู่ช่างเอก", appointment.optString("appPlace"));
		assertEquals("15-03-2025", appointment.optString("appDate"));
		assertEquals("09:30", appointment.optString("appTime"));
		// isEnd "Y" closes the event, so the local copy is removed: the EVENT_DETAIL query gives
		// null and EVENT_POLINFO has no rows left.
		assertEquals("Y", service.rows("sent_event").get(0).optString("isEnd"));
		assertNull(ClaimListActivityTest.local(context, "SELECT notice_no FROM EVENT_DETAIL WHERE evnkeys = 1001"));
		assertEquals("0", ClaimListActivityTest.local(context, "SELECT COUNT(*) FROM EVENT_POLINFO WHERE evnkeys = 1001"));
	}
}
