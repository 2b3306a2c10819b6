/*
 * Robolectric tests that drive the insured party's claim form through its UI and check the rows it
 * writes to EVENT_PARTYINFO, EVENT_DAMAGE_INFO, EVENT_DRAG_INFO and EVENT_DOCUMENT_INFO, the
 * values it shows on reopening and the slips it prints. Each test opens the form for party key 1
 * of event 1001, or 1002 where a clean event is needed. Sub-screens the form starts for a result
 * are not run by Robolectric on their own. The tests build each one from the recorded intent, work
 * it, and hand its result back through receiveResult, so a sub-screen's own writes can be checked
 * before the form sees them. The seed adds this form's master rows and a registered surveyor on
 * top of the shared seed.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClaimInsuredDetailActivityTest extends PartyTestSupport {

	/** Adds the insured form's own master rows and the registered surveyor to the shared seed. */
	@Before
	@Override
	public void seed() throws Exception {
		// The shared seed runs first; the rows below are added on top of it.
		super.seed();
		store(dao, "v_mst_deduct_type", "v_mst_sum_case", "mst_type_loss", "mst_type_cause", "mst_police_station");
		// The surveyor's phone 021234567 is what printTabPrintsEachSlipWithWhatWasEntered expects
		// on the slip as "โทรศัพท์ : 021234567,".
		dao.insert("S001", "สมชาย ใจดี", "Z01", "021234567", "somchai", "1234", false); // as RegisterActivity does
	}

	/** Opens the form as the main menu's first row does. */
	private ClaimInsuredDetailActivity open() {
		return open(1001L);
	}

	private ClaimInsuredDetailActivity open(long evnkey) {
		// Party key 1 with status "2"; setup() takes the activity through create, start and
		// resume, so the form is loaded before the test touches it.
		Intent intent = new Intent().putExtra("PARTYKEY", 1L).putExtra("EVNKEY", evnkey).putExtra("EVENT_STATUS", "2");
		return Robolectric.buildActivity(ClaimInsuredDetailActivity.class, intent).setup().get();
	}

	/** Fills what validate() asks for. */
	private static void fillRequired(Activity form) {
		// Covers each field validate() refuses when empty, so a test can blank just one and expect
		// just that field's message.
		select(form, R.id.titleNameSpinner, "นาย");
		text(form, R.id.nameEditText, "สมชาย");
		check(form, R.id.passportRadioButton);
		text(form, R.id.idCardEditText, "AB123");
		text(form, R.id.carLicenseEditText, "1กข1234");
		select(form, R.id.provinceLicenseSpinner, "นนทบุรี");
		text(form, R.id.mobileNoEditText, "0812345678");
		text(form, R.id.ageEditText, "40");
		check(form, R.id.matchLicenseRadioButton);
		check(form, R.id.matchChassisRadioButton);
		check(form, R.id.minorDamageCheckBox);
		check(form, R.id.faultInsuredRadioButton);
	}

	private static void save(Activity form) {
		form.findViewById(R.id.saveButton).performClick();
		// Idling after the click lets work the click posts, such as dialogs, run before the test
		// asserts.
		idle();
	}

	@Test
	public void savesFormAndReopensIt() {
		ClaimInsuredDetailActivity form = open();
		fillRequired(form);
		check(form, R.id.secondCashRadioButton);
		check(form, R.id.causeDeduct2CheckBox);
		save(form);

		// party_type '0' marks the insured row; the spinners store codes, not labels, so "นาย" is
		// kept as "001" and "นนทบุรี" as "12".
		Cursor party = dao.getData("SELECT party_title_id, party_license_prov_id FROM EVENT_PARTYINFO WHERE evnkeys = 1001 AND party_keys = 1 AND party_type = '0'");
		assertTrue(party.moveToFirst());
		assertEquals("001", party.getString(0));
		assertEquals("12", party.getString(1));
		// A fresh activity for the same keys must map the stored codes back to the same spinner
		// labels and restore the ticked boxes.
		ClaimInsuredDetailActivity reopened = open();
		assertEquals("สมชาย", shown(reopened, R.id.nameEditText));
		assertEquals("นาย", ((Spinner) reopened.findViewById(R.id.titleNameSpinner)).getSelectedItem());
		assertEquals("นนทบุรี", ((Spinner) reopened.findViewById(R.id.provinceLicenseSpinner)).getSelectedItem());
		assertEquals("ชน", shown(reopened, R.id.causeLossEditText));
		assertTrue(checked(reopened, R.id.secondCashRadioButton));
		assertTrue(checked(reopened, R.id.causeDeduct2CheckBox));
		assertTrue(checked(reopened, R.id.faultInsuredRadioButton));

		// Event 1002 must not inherit event 1001's ticked deduct box, and saving it with no deduct
		// ticked must write no EVENT_DEDUCT_INFO rows.
		ClaimInsuredDetailActivity nextClaim = open(1002L);
		assertFalse(checked(nextClaim, R.id.causeDeduct2CheckBox));
		fillRequired(nextClaim);
		save(nextClaim);
		assertEquals(0, count("SELECT * FROM EVENT_DEDUCT_INFO WHERE evnkeys = 1002"));
	}

	@Test
	public void validationRefusesIncompleteForm() {
		ClaimInsuredDetailActivity form = open();
		fillRequired(form);
		text(form, R.id.mobileNoEditText, "");
		save(form);

		// The blank mobile number stops the save with its own message, and no party row is
		// written.
		assertEquals("กรุณากรอกเบอร์โทร(มือถือ)", dialogMessage());
		assertEquals(0, count("SELECT * FROM EVENT_PARTYINFO"));
	}

	@Test
	public void backAsksBeforeLeavingAndDropsUnsavedDamages() {
		// A damage row already stored for this party before the form opens must be gone after
		// leaving by Back.
		dao.executeNonQuery("INSERT INTO EVENT_DAMAGE_INFO (evnkeys, party_keys, dmg_level, dam_id) VALUES (1001, 1, 'L', '001')");
		ClaimInsuredDetailActivity form = open();
		form.findViewById(R.id.backButton).performClick();
		assertEquals("คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่", dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);

		// Confirming Back finishes the form with RESULT_OK and hands EVNKEY 1001 back to the
		// caller.
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals(1001L, shadowOf(form).getResultIntent().getLongExtra("EVNKEY", 0));
		assertEquals(0, count("SELECT * FROM EVENT_DAMAGE_INFO"));
	}

	@Test
	public void damagesTickedInDamageListShowAndDelete() {
		// This row belongs to event 1002 and must come through the whole test untouched.
		dao.executeNonQuery("INSERT INTO EVENT_DAMAGE_INFO (evnkeys, party_keys, dmg_level, dam_id, dam_side) VALUES (1002, 1, 'L', '001', 'L')");
		ClaimInsuredDetailActivity form = open();
		ListView shownDamages = (ListView) form.findViewById(R.id.lvDamageList);
		ViewGroup loss = (ViewGroup) shownDamages.getParent();
		// The add-damage control has no id used here, so it is reached as the view just before the
		// damage list in their shared parent.
		loss.getChildAt(loss.indexOfChild(shownDamages) - 1).performClick(); // addDamageClicked
		Intent toList = shadowOf(form).getNextStartedActivityForResult().intent;
		DamageListActivity list = start(DamageListActivity.class, toList);
		ListView items = (ListView) list.findViewById(R.id.checkboxListView);
		// Items at positions 0 and 1 are ticked; the list writes its rows on Save, before the form
		// gets the result, hence the count right after the click.
		assertEquals(3, items.getCount());
		items.performItemClick(items.getChildAt(0), 0, 0);
		items.performItemClick(items.getChildAt(1), 1, 1);
		list.findViewById(R.id.SaveBtn).performClick();
		// Both ticks give part '001', level 'L' and car type 'รถเก๋ง' for event 1001; only the
		// side differs.
		assertEquals(2, count("SELECT * FROM EVENT_DAMAGE_INFO WHERE evnkeys = 1001 AND dam_id = '001' AND dmg_level = 'L' AND car_type = 'รถเก๋ง'"));

		shadowOf(form).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		idle();
		assertEquals(2, shownDamages.getCount());
		View row = shownDamages.getAdapter().getView(0, null, shownDamages);
		// Level 'L' is shown as "เบา" in brackets ahead of the part's name.
		assertEquals("[ เบา ] ประตูหน้า", ((TextView) row.findViewById(R.id.textDamageDesc)).getText().toString());
		row.findViewById(R.id.imgDelete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, shownDamages.getCount());
		// The first row was the left side, so after its delete the right-side row is the one left,
		// and event 1002's row stays.
		assertEquals(1, count("SELECT * FROM EVENT_DAMAGE_INFO WHERE evnkeys = 1001 AND dam_side = 'R'"));
		assertEquals(1, count("SELECT * FROM EVENT_DAMAGE_INFO WHERE evnkeys = 1002"));
	}

	@Test
	public void towPopupAddsEditsAndDeletesEntries() {
		ClaimInsuredDetailActivity form = open();
		TabHost tabs = form.getTabHost();
		ListView towList = (ListView) form.findViewById(R.id.dragListView);
		// Tab 4 holds the tow list; going back to tab 0 makes it INVISIBLE, not GONE.
		tabs.setCurrentTab(4);
		idle();
		assertEquals(View.VISIBLE, towList.getVisibility());
		for (String by : new String[] { "อู่ ก", "อู่ ข" }) {
			form.findViewById(R.id.addNewButton).performClick();
			text(form, R.id.dragByEditText, by);
			form.findViewById(R.id.addDragButton).performClick();
		}
		// The two entries sit at adapter positions 1 and 2, so position 1 is "อู่ ก" and position
		// 2 is "อู่ ข".
		towList.getAdapter().getView(1, null, towList).performClick();
		assertEquals("อู่ ก", shown(form, R.id.dragByEditText));
		text(form, R.id.dragByEditText, "อู่ ค");
		// Re-adding with the entry loaded rewrites "อู่ ก" as "อู่ ค" instead of adding a third
		// entry.
		form.findViewById(R.id.addDragButton).performClick();
		towList.getAdapter().getView(2, null, towList).performClick();
		// Deleting position 2 drops "อู่ ข", so the save leaves one EVENT_DRAG_INFO row, "อู่ ค".
		form.findViewById(R.id.deleteDragButton).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		tabs.setCurrentTab(0);
		idle();
		assertEquals(View.INVISIBLE, towList.getVisibility());

		fillRequired(form);
		save(form);
		Cursor tows = dao.getData("SELECT drager FROM EVENT_DRAG_INFO WHERE evnkeys = 1001 AND party_keys = 1");
		assertEquals(1, tows.getCount());
		tows.moveToFirst();
		assertEquals("อู่ ค", tows.getString(0));
	}

	@Test
	public void documentsChosenInDocumentListShowOnForm() {
		ClaimInsuredDetailActivity form = open();
		form.findViewById(R.id.documentButton).performClick();
		Intent toList = shadowOf(form).getNextStartedActivityForResult().intent;
		DocumentListActivity list = start(DocumentListActivity.class, toList);
		ListView docs = (ListView) list.findViewById(R.id.checkboxListView);
		// Position 1 of the document list is the ID-card copy, stored with doc_code '02'.
		docs.setItemChecked(1, true);
		list.findViewById(R.id.SaveBtn).performClick();

		shadowOf(form).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("สำเนาบัตรประชาชน", shown(form, R.id.documentTextView));
		assertEquals(1, count("SELECT * FROM EVENT_DOCUMENT_INFO WHERE evnkeys = 1001 AND party_keys = 1 AND doc_code = '02'"));
	}

	@Test
	public void policeStationSearchReturnsTheChosenStation() {
		ClaimInsuredDetailActivity form = open();
		form.findViewById(R.id.policeStationButton).performClick();
		Intent toSearch = shadowOf(form).getNextStartedActivityForResult().intent;
		SearchActivity search = start(SearchActivity.class, toSearch);
		// Searching "ดุสิต" must find exactly one station, and choosing it fills the form's
		// police-station field.
		text(search, R.id.informationEditText, "ดุสิต");
		search.findViewById(R.id.searchButton).performClick();
		idle();
		assertEquals(1, search.getListView().getCount());
		shadowOf(search.getListView()).performItemClick(0);

		shadowOf(form).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("สน.ดุสิต", shown(form, R.id.policeStationEditText));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void signaturesDrawnInSignScreensShowOnForm() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ClaimInsuredDetailActivity form = open();
		// Each row gives the sign screen's class, the form button that opens it, the screen's exit
		// button and the form's image view for the result.
		Object[][] screens = { { SignActivity.class, R.id.signButton, R.id.ExitBtn, R.id.signatureImageView },
				{ SignSurveyorActivity.class, R.id.surveyorButton, R.id.ExitBtn1, R.id.signatureImageView2 } };
		for (Object[] screen : screens) {
			form.findViewById((Integer) screen[1]).performClick();
			Intent toSign = shadowOf(form).getNextStartedActivityForResult().intent;
			assertEquals(((Class<?>) screen[0]).getName(), toSign.getComponent().getClassName());
			Activity sign = start((Class<? extends Activity>) screen[0], toSign);
			View area = sign.findViewById(R.id.signArea);
			// The stroke runs from (20,20) to (120,60); its midpoint (70,40) is the pixel checked
			// black in the image the form then shows.
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 120, 60, 0));
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 60, 0));
			sign.findViewById((Integer) screen[2]).performClick();
			// Exiting asks for confirmation; only after the positive answer does the screen set
			// its result.
			answer(DialogInterface.BUTTON_POSITIVE);

			shadowOf(form).receiveResult(toSign, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
			Bitmap shown = ((BitmapDrawable) ((ImageView) form.findViewById((Integer) screen[3])).getDrawable()).getBitmap();
			assertEquals(Color.BLACK, shown.getPixel(70, 40));
		}
	}

	@Test
	public void printTabPrintsEachSlipWithWhatWasEntered() throws Exception {
		// Event 1002 starts with no stored damages, so the slips show only the two chosen here.
		ClaimInsuredDetailActivity form = open(1002L);
		// received collects the bytes of the printer set up for this form; the other slip types
		// get a new sink each.
		ByteArrayOutputStream received = collect(setUpPrinter(form));
		fillRequired(form);
		for (int level : new int[] { R.id.lightButton, R.id.mediumButton }) {
			form.findViewById(level).performClick();
			// Each level button opens the damage list; the first item is ticked at both levels,
			// and only the medium pass fills the "other" text.
			child(form, DamageListActivity.class, list -> {
				ListView items = (ListView) list.findViewById(R.id.checkboxListView);
				items.performItemClick(items.getChildAt(0), 0, 0);
				text(list, R.id.damageOtherEditText, level == R.id.mediumButton ? "กันชนบุบ" : "");
				list.findViewById(R.id.SaveBtn).performClick();
			});
		}
		View byTable = form.findViewById(R.id.byTableLayout);
		// Collecting later hides the payer table (GONE); taking the first payment at the scene
		// shows it again.
		select(form, R.id.receiveBySpinner, "เรียกเก็บภายหลัง");
		assertEquals(View.GONE, byTable.getVisibility());
		select(form, R.id.receiveBySpinner, "รับเงินส่วนแรก ณ ที่เกิดเหตุ");
		assertEquals(View.VISIBLE, byTable.getVisibility());
		check(form, R.id.cashRadioButton);
		text(form, R.id.moneyEditText, "1000");
		text(form, R.id.causePrintEditText, "ขอสำเนา");
		String slips = "";
		for (int type = 0; type < 3; type++) {
			ByteArrayOutputStream slip = type == 0 ? received : collect(printerSink());
			((Spinner) form.findViewById(R.id.printSpinner)).setSelection(type);
			idle();
			form.findViewById(R.id.printButton).performClick();
			slips += printed(slip);
		}
		// With limit -1 the split keeps trailing empty parts, so 4 parts means "PRINT\r\n" occurs
		// exactly three times, once per slip.
		assertEquals(4, slips.split("PRINT\r\n", -1).length);
		assertTrue(slips.contains("1. ประตูหน้า ซ้าย"));
		assertTrue(slips.contains("2. ประตูหน้า ขวา"));
		assertTrue(slips.contains("ผลคดี : ฝ่ายผิด"));
		assertTrue(slips.contains("ได้รับเงินสด"));
		assertTrue(slips.contains("รวมจำนวนเงิน  1000 บาท"));
		// The payment condition is broken over two lines inside its last word, with the rest of
		// the word on the next line.
		assertTrue(slips.matches("(?s).*เงื่อนไขการชำระ : รับเงินส่วนแรก ณ ที่เก\r\n[^\r\n]* ิดเหตุ\r\n.*"));
		assertTrue(slips.contains("โทรศัพท์ : 021234567,\r\n"));
		// A digit must precede the operator label, and no field may print as "null".
		assertTrue(slips.matches("(?s).*\\d ผู้ปฏิบัติงาน : .*"));
		assertFalse(slips.contains("null"));

		save(form);
		// Saving after printing writes one insured row for 1002 carrying the medium level's
		// "other" text.
		assertEquals(1, count("SELECT * FROM EVENT_PARTYINFO WHERE evnkeys = 1002 AND party_type = '0'"));
		assertEquals("กันชนบุบ", value("SELECT dmg_middle_other FROM EVENT_PARTYINFO WHERE evnkeys = 1002 AND party_type = '0'"));
	}

	@Test
	public void screensNothingStartsOpen() {
		// These screens get the event, party and damage-level keys directly, without going through
		// the form.
		Intent keys = new Intent().putExtra("EVNKEY", 1001L).putExtra("PARTYKEY", 1L).putExtra("DMGLEVEL", "L");
		// With drag_seq 1 already stored, the tow screen numbers the new entry 2.
		dao.executeNonQuery("INSERT INTO EVENT_DRAG_INFO (evnkeys, party_keys, drag_seq, drag_type, drager) VALUES (1001, 1, 1, '2', 'อู่ ก')");
		AddDragActivity tow = start(AddDragActivity.class, keys);
		click(tow, R.id.addDragButton);
		// An empty tow name is refused with a message and the screen stays open; a filled one
		// finishes it and adds a second row.
		assertEquals("กรุณากรอกชื่อผู้ยก/ลาก", dialogMessage());
		assertFalse(tow.isFinishing());
		assertEquals("2", shown(tow, R.id.dragSeqTextView));
		text(tow, R.id.dragByEditText, "อู่ ข");
		click(tow, R.id.addDragButton);
		assertTrue(tow.isFinishing());
		assertEquals(2, count("SELECT * FROM EVENT_DRAG_INFO WHERE evnkeys = 1001 AND party_keys = 1"));
		DamageSelectListActivity select = start(DamageSelectListActivity.class, keys);
		((ViewGroup) select.findViewById(R.id.checkboxListView).getParent()).getChildAt(0).performClick();
		assertEquals(SelectTypeCarActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5, ((ListView) start(SelectTypeCarActivity.class, keys).findViewById(R.id.listViewTypeCar)).getCount());
		// The image screen only has to start with these keys.
		start(ClaimImageActivity.class, keys);
		dao.executeNonQuery("INSERT INTO mst_police_station (item_id, item_desc) VALUES ('1', 'สน.บางรัก')");
		SearchActivity search = start(SearchActivity.class, keys);
		// Searching with empty text still lists the inserted station, and its row offers a context
		// menu.
		click(search, R.id.searchButton);
		ListView stations = search.getListView();
		assertTrue(stations.showContextMenuForChild(stations.getChildAt(0)));
	}
}
