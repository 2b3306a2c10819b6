/*
 * Tests MainMenuActivity opened with the intent ClaimListActivity records when its doClaimButton
 * is pressed for event 1001, so the menu gets the same extras it would get on a device. Clicking
 * each row starts its sub-form with the event key and status passed on. Finish is refused until
 * the local database has an insured party row for the event. After that it sets the event to
 * status 4, sends the event to the service and returns RESULT_OK with IS_REFRESH.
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
	private Context context;
	private ClaimService service;
	private MainMenuActivity activity;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		service = ServiceTestSupport.start(context);
		ClaimListActivity list = ClaimListActivityTest.openClaimList(context);
		ClaimListActivityTest.act(list, 2, R.id.doClaimButton);
		// The menu is built from the intent the list actually started, not from hand-made extras.
		activity = Robolectric.buildActivity(MainMenuActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	@After
	public void tearDown() {
		service.stop();
	}

	@Test
	public void rowsOpenInsuredFormThirdPartiesAndPhotos() {
		Class<?>[] forms = { ClaimInsuredDetailActivity.class, ThirdPartyListActivity.class, PhotoServiceActivity.class };
		for (int row = 0; row < forms.length; row++) {
			// getView with a null convertView builds a fresh row view for each position; clicking
			// it must start forms[row] with EVNKEY 1001 and EVENT_STATUS "1".
			activity.getListAdapter().getView(row, null, activity.getListView()).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(forms[row].getName(), started.getComponent().getClassName());
			assertEquals(1001L, started.getLongExtra("EVNKEY", 0));
			assertEquals("1", started.getStringExtra("EVENT_STATUS"));
		}
	}

	@Test
	public void finishMarksTheJobFinishedAndSendsItsData() {
		assertEquals("N6700001", ((TextView) activity.findViewById(R.id.noticeNoTextView)).getText().toString());
		// With no insured party row stored yet, finish only shows a toast, keeps the screen open
		// and sends nothing.
		activity.findViewById(R.id.finishButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("กรุณากรอกข้อมูลรถประกัน", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(0, service.rows("sent_event").size());

		// what the insured form's save stores
		GenericDAO.getInstance(context).AddDataTab("EVENT_PARTYINFO", new String[][] { { "evnkeys", "1001" }, { "party_keys", "1" },
				{ "party_type", "0" }, { "party_title_desc", "นาย" }, { "party_name", "สมชาย" }, { "party_id_card", "AB123" },
				{ "party_license", "1กข1234" }, { "party_license_prov_desc", "นนทบุรี" }, { "party_mobile", "0812345678" }, { "sum_case", "01" } });
		// Once the EVENT_PARTYINFO row with party_type "0" for event 1001 exists, the same click
		// completes the job.
		activity.findViewById(R.id.finishButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("IS_REFRESH", false));
		assertEquals("4", ClaimListActivityTest.local(context, "SELECT event_status FROM EVENT_DETAIL WHERE evnkeys = 1001"));
		List<JSONObject> history = service.rows("status_history");
		// Only the last status_history row is checked, since earlier rows may come from other
		// status changes.
		assertEquals("4", history.get(history.size() - 1).optString("eventStatus"));
		JSONObject sent = service.rows("sent_event").get(0);
		assertEquals("1001", sent.optString("evnkeys"));
		assertEquals("N", sent.optString("isEnd"));
	}
}
