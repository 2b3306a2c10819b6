/*
 * Robolectric tests for the list of an event's other parties: adding one through a popup that
 * picks the party's kind, showing the saved party as a row, opening a row for update, and deleting
 * through the context menu. New parties get party key 2 and a PARTYTYPE per kind: "1" third party,
 * "3" asset, "2" injury. Two tests store parties whose event and party keys read the same when
 * written side by side. They check that deleting and opening act only on the row whose two keys
 * each match.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyListActivityTest extends PartyTestSupport {

	/** Opens the list as the main menu's second row does. */
	private static ThirdPartyListActivity openList(long evnkey) {
		return start(ThirdPartyListActivity.class, new Intent().putExtra("EVNKEY", evnkey).putExtra("EVENT_STATUS", "2"));
	}

	/**
	 * Calls the context-menu handler directly with a menu item of id 2 carrying the row's
	 * AdapterContextMenuInfo, then confirms the delete prompt.
	 */
	private static void delete(ThirdPartyListActivity list, int position) {
		ListView rows = list.getListView();
		View row = rows.getChildAt(position);
		list.onContextItemSelected(new RoboMenuItem(2) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row, position, rows.getItemIdAtPosition(position));
			}
		});
		assertEquals("คุณต้องการลบหรือไม่", dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void addsThroughPopupListsOpensAndDeletes() {
		ThirdPartyListActivity list = openList(1001);
		Object[][] choices = { { R.id.thirdPartyButton, ThirdPartyDetailActivity.class, "1" },
				{ R.id.assetButton, AssetDetailActivity.class, "3" }, { R.id.injuryButton, InjuryDetailActivity.class, "2" } };
		for (Object[] choice : choices) {
			click(list, R.id.addButton);
			assertTrue(list.popUp.isShowing());
			list.popUp.getContentView().findViewById((Integer) choice[0]).performClick();
			assertFalse(list.popUp.isShowing());
			// peek leaves the intent queued; it is taken here for the first two kinds, and for the
			// injury form it stays queued for child() below.
			Intent form = shadowOf(list).peekNextStartedActivityForResult().intent;
			assertEquals(((Class<?>) choice[1]).getName(), form.getComponent().getClassName());
			assertEquals(choice[2], form.getStringExtra("PARTYTYPE"));
			// With no parties yet, each new party gets key 2.
			assertEquals(2L, form.getLongExtra("PARTYKEY", 0));
			if (choice[1] != InjuryDetailActivity.class) {
				shadowOf(list).getNextStartedActivityForResult();
			}
		}
		child(list, InjuryDetailActivity.class, form -> {
			check(form, R.id.passportRadioButton);
			text(form, R.id.injuryIdCardEditText, "AB123");
			select(form, R.id.injuryTitleNameSpinner, "นาย");
			text(form, R.id.injuryNameEditText, "สมชาย");
			text(form, R.id.injurySurNameEditText, "ใจดี");
			text(form, R.id.injuryAgeEditText, "40");
			click(form, R.id.saveButton);
			// Saving fills the injury form; Back with the positive answer closes it, and the list
			// then shows the saved party.
			click(form, R.id.backButton);
			answer(DialogInterface.BUTTON_POSITIVE);
		});
		ListView rows = list.getListView();
		assertEquals(1, rows.getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		// Name and surname appear with two spaces between them, and the kind as "ผู้บาดเจ็บ".
		assertEquals("ชื่อคู่กรณี :สมชาย  ใจดี", ((TextView) row.findViewById(R.id.line1TextView)).getText().toString());
		assertEquals("ประเภท :ผู้บาดเจ็บ", ((TextView) row.findViewById(R.id.line2TextView)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.iconImageView)).getDrawable());

		shadowOf(rows).performItemClick(0);
		Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(InjuryDetailActivity.class.getName(), opened.getComponent().getClassName());
		// Clicking a row reopens the matching form with ISUPDATE set, and that form loads the
		// stored name.
		assertTrue(opened.getBooleanExtra("ISUPDATE", false));
		assertEquals("สมชาย", shown(start(InjuryDetailActivity.class, opened), R.id.injuryNameEditText));

		idle();
		delete(list, 0);
		assertEquals(0, list.getListView().getCount());
		assertEquals(0, count("SELECT * FROM EVENT_PARTYINFO"));
	}

	@Test
	public void deletesPartyWhoseKeyRepeatsTheEventKey() {
		// Event 2 with party key 2 must be deletable like any other.
		dao.executeNonQuery("INSERT INTO EVENT_PARTYINFO (evnkeys, party_keys, party_type, party_name) VALUES (2, 2, '3', 'ก')");
		ThirdPartyListActivity list = openList(2);
		delete(list, 0);
		assertEquals(0, count("SELECT * FROM EVENT_PARTYINFO"));

		// Pairs (2,22) and (22,2) both read "222" side by side; deleting on event 2 must remove
		// only "ก" and leave "ข".
		dao.executeNonQuery("INSERT INTO EVENT_PARTYINFO (evnkeys, party_keys, party_type, party_name) VALUES (2, 22, '3', 'ก')");
		dao.executeNonQuery("INSERT INTO EVENT_PARTYINFO (evnkeys, party_keys, party_type, party_name) VALUES (22, 2, '3', 'ข')");
		delete(openList(2), 0);
		assertEquals("ข", value("SELECT party_name FROM EVENT_PARTYINFO"));
	}

	@Test
	public void opensThePartyOfThisEventWhenKeysRunTogether() {
		// Pairs (1,53) and (15,3) both read "153"; event 15's list must open the injury party with
		// key 3.
		dao.executeNonQuery("INSERT INTO EVENT_PARTYINFO (evnkeys, party_keys, party_type, party_name) VALUES (1, 53, '3', 'ก')");
		dao.executeNonQuery("INSERT INTO EVENT_PARTYINFO (evnkeys, party_keys, party_type, party_name) VALUES (15, 3, '2', 'ข')");
		ThirdPartyListActivity list = openList(15);
		shadowOf(list.getListView()).performItemClick(0);
		Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(InjuryDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(3L, opened.getLongExtra("PARTYKEY", 0));
	}
}
