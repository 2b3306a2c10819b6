/*
 * Tests OutsourceActivity, which hands a job over to an outsource company. handOver builds the
 * screen, fills in the company name and picks a cause, and save presses the save button and drains
 * the looper. A valid hand-over is posted to the service, the local event is marked, and the
 * screen finishes with RESULT_OK. For a job the service will not release, an error dialog is shown
 * and nothing is posted.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import arun.ServiceTestSupport;
import claimservice.ClaimService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OutsourceActivityTest {
	private Context context;
	private ClaimService service;
	private ClaimListActivity list;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		service = ServiceTestSupport.start(context);
		list = ClaimListActivityTest.openClaimList(context);
	}

	@After
	public void tearDown() {
		service.stop();
	}

	/**
	 * The idle after setSelection lets the spinner's listener run, which is what shows the extra
	 * cause fields for the last cause.
	 */
	private OutsourceActivity handOver(Intent intent, int cause) {
		OutsourceActivity activity = Robolectric.buildActivity(OutsourceActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.outsourceEditText)).setText("เอบีซี เซอร์เวย์");
		((Spinner) activity.findViewById(R.id.causeSpinner)).setSelection(cause);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private void save(Activity activity) {
		activity.findViewById(R.id.saveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void jobIsHandedToTheOutsourceWithTheOtherCause() {
		// The intent comes from the claim list's end-claim button, so the screen gets event 1001's
		// real extras.
		ClaimListActivityTest.act(list, 2, R.id.endClaimButton);
		OutsourceActivity activity = handOver(shadowOf(list).getNextStartedActivity(), 3);
		// Cause position 3 reveals causeTableLayout, and the text typed there is sent as
		// send_outsource_remark.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.causeTableLayout).getVisibility());
		((EditText) activity.findViewById(R.id.causeEditText)).setText("รถเสียระหว่างทาง");
		save(activity);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		JSONObject handover = service.rows("outsource_handover").get(0);
		assertEquals("1001", handover.optString("evnkeys"));
		assertEquals("เอบีซี เซอร์เวย์", handover.optString("outsource_name"));
		assertEquals("รถเสียระหว่างทาง", handover.optString("send_outsource_remark"));
		// After a hand-over the local event row is marked with row_sync "E" and event_status "4".
		assertEquals("E", ClaimListActivityTest.local(context, "SELECT row_sync FROM EVENT_DETAIL WHERE evnkeys = 1001"));
		assertEquals("4", ClaimListActivityTest.local(context, "SELECT event_status FROM EVENT_DETAIL WHERE evnkeys = 1001"));
	}

	@Test
	public void cancelledJobShowsTheCodesMessage() {
		// The intent is built by hand for event 1004 and user S001, a job the test expects the
		// service to refuse.
		OutsourceActivity activity = handOver(new Intent().putExtra("EVNKEY", 1004L).putExtra("USERID", "S001"), 1);
		save(activity);

		assertFalse(activity.isFinishing());
		assertEquals("งานถูกยกเลิกหรือถูกเปลี่ยนผู้ปฏิบัติงาน คุณไม่สามารถส่งงานให้ Outsource ได้",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A refused hand-over leaves the screen open and posts no outsource_handover row.
		assertTrue(service.rows("outsource_handover").isEmpty());
	}
}
