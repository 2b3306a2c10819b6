/*
 * Exercises the third-party detail form. It covers the order of validation across tabs, saving to
 * EVENT_PARTYINFO and reopening in update mode, and the back dialog dropping unsaved documents. It
 * also covers the damage and tow lists, the three signature screens, and printing with a required
 * cause. Form helpers, queries and dialog answers come from PartyTestSupport; every test opens a
 * fresh form on event 1001.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyDetailActivityTest extends PartyTestSupport {

	/**
	 * isUpdate false opens a blank form for a new party; true reloads the party saved earlier in
	 * the same test.
	 */
	private static ThirdPartyDetailActivity open(boolean isUpdate) {
		return open(ThirdPartyDetailActivity.class, "1", isUpdate);
	}

	/** Fills what validate() asks for, tab by tab; the owner tab is copied from the driver tab. */
	private static void fillRequired(ThirdPartyDetailActivity form) {
		select(form, R.id.carMakeSpinner, "TOYOTA");
		select(form, R.id.carModelSpinner, "HILUX");
		text(form, R.id.partyLicenseEditText, "1กข1234");
		select(form, R.id.partyProvinceLicenseSpinner, "นนทบุรี");
		tab(form, 1);
		text(form, R.id.partyIdCardEditText, ID_CARD);
		select(form, R.id.partyTitleNameSpinner, "นาย");
		text(form, R.id.partyNameEditText, "สมชาย");
		text(form, R.id.partySurNameEditText, "ใจดี");
		select(form, R.id.relationSpinner, "คู่สมรส");
		text(form, R.id.partyAgeEditText, "40");
		text(form, R.id.partyTelNoEditText, "0812345678");
		select(form, R.id.partyProvinceSpinner, "นนทบุรี");
		select(form, R.id.partyDistrictSpinner, "เมืองนนทบุรี");
		tab(form, 2);
		click(form, R.id.driverDetailButton);
	}

	@Test
	public void validatesSavesAndReopens() {
		ThirdPartyDetailActivity form = open(false);
		click(form, R.id.saveButton);
		// An empty form fails first on the licence plate.
		assertEquals("กรุณากรอกทะเบียนรถ", dialogMessage());
		fillRequired(form);
		// Putting the relation back to the placeholder entry counts as no choice.
		select(form, R.id.relationSpinner, "กรุณาเลือก");
		click(form, R.id.saveButton);
		assertEquals("กรุณาเลือกความสัมพันธ์", dialogMessage());
		select(form, R.id.relationSpinner, "คู่สมรส");
		// Clearing the owner mobile number, which was filled from the driver tab, gives the
		// mobile-number error. The form is then on tab 2, and no party row has been written.
		text(form, R.id.ownerMobileNoEditText, "");
		click(form, R.id.saveButton);
		assertEquals("กรุณากรอกเบอร์โทร(มือถือ)", dialogMessage());
		assertEquals(2, form.getTabHost().getCurrentTab());
		assertEquals(0, count("SELECT * FROM EVENT_PARTYINFO"));

		text(form, R.id.ownerMobileNoEditText, "0899999999");
		check(form, R.id.signatureInsuredCheckBox);
		select(form, R.id.signatureInsuredSpinner, "ผู้ขับขี่ปฏิเสธการลงนาม");
		click(form, R.id.saveButton);
		// The spinner showed "HILUX", but the saved row holds the code "T02"; the new party gets
		// party_keys 2.
		assertEquals("T02", value("SELECT car_model FROM EVENT_PARTYINFO WHERE evnkeys = 1001 AND party_keys = 2 AND party_type = '1'"));
		// The owner name equals the driver name typed in fillRequired.
		assertEquals("สมชาย", value("SELECT owner_name FROM EVENT_PARTYINFO"));

		ThirdPartyDetailActivity reopened = open(true);
		assertEquals("HILUX", selected(reopened, R.id.carModelSpinner));
		assertEquals("เมืองนนทบุรี", selected(reopened, R.id.partyDistrictSpinner));
		assertEquals("นาย", selected(reopened, R.id.ownerTitleNameSpinner));
		assertEquals("0899999999", shown(reopened, R.id.ownerMobileNoEditText));
		assertEquals("รถเก๋ง", selected(reopened, R.id.spTypeCar));
		assertTrue(checked(reopened, R.id.signatureInsuredCheckBox));
		assertEquals("ผู้ขับขี่ปฏิเสธการลงนาม", selected(reopened, R.id.signatureInsuredSpinner));
		// Saving the reopened form updates the same row: the name changes and the count stays at
		// one.
		text(reopened, R.id.partyNameEditText, "สมหญิง");
		click(reopened, R.id.saveButton);
		assertEquals("สมหญิง", value("SELECT party_name FROM EVENT_PARTYINFO"));
		assertEquals(1, count("SELECT * FROM EVENT_PARTYINFO"));
	}

	@Test
	public void backAsksBeforeLeavingAndDropsUnsavedDocuments() {
		ThirdPartyDetailActivity form = open(false);
		// The document appears on the form but is never saved: leaving through back with a
		// positive answer still gives RESULT_OK and leaves EVENT_DOCUMENT_INFO empty.
		addDocument(form);
		assertEquals("สำเนาบัตรประชาชน", shown(form, R.id.documentTextView));
		click(form, R.id.backButton);
		assertEquals("คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่", dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals(0, count("SELECT * FROM EVENT_DOCUMENT_INFO"));
	}

	@Test
	public void damagesAndTowsAreKept() {
		ThirdPartyDetailActivity form = open(false);
		click(form, R.id.lightButton);
		// In the damage list, the item at position 2 is picked and saved, which gives the form one
		// damage entry.
		child(form, DamageListActivity.class, list -> {
			ListView items = (ListView) list.findViewById(R.id.checkboxListView);
			items.performItemClick(items.getChildAt(2), 2, 2);
			list.findViewById(R.id.SaveBtn).performClick();
		});
		assertEquals(1, ((ListView) form.findViewById(R.id.lvDamageList)).getCount());
		// Changing the car type while a damage exists makes add-damage show the textCheckTypeCar
		// warning. The spinner then goes back to "รถเก๋ง".
		select(form, R.id.spTypeCar, "รถกระบะ");
		click(form, R.id.btnAddDamage);
		assertEquals(form.getString(R.string.textCheckTypeCar), dialogMessage());
		assertEquals("รถเก๋ง", selected(form, R.id.spTypeCar));

		ListView tows = (ListView) form.findViewById(R.id.dragListView);
		// Tab 5 holds the tow list, and idling lets the tab switch settle before the visibility
		// check.
		form.getTabHost().setCurrentTab(5);
		idle();
		assertEquals(View.VISIBLE, tows.getVisibility());
		click(form, R.id.addNewButton);
		assertEquals(View.VISIBLE, form.findViewById(R.id.popup_window).getVisibility());
		text(form, R.id.dragByEditText, "อู่ ก");
		click(form, R.id.addDragButton);
		// After one tow is added the list counts 2. Reopening the form shows the same two entries,
		// and the drager column holds the typed name.
		assertEquals(2, tows.getCount());
		fillRequired(form);
		click(form, R.id.saveButton);
		assertEquals("อู่ ก", value("SELECT drager FROM EVENT_DRAG_INFO WHERE evnkeys = 1001 AND party_keys = 2"));

		ThirdPartyDetailActivity reopened = open(true);
		assertEquals(1, ((ListView) reopened.findViewById(R.id.lvDamageList)).getCount());
		assertEquals(2, ((ListView) reopened.findViewById(R.id.dragListView)).getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void signaturesShowOnForm() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ThirdPartyDetailActivity form = open(false);
		// Each row holds four things: the form button, the signature screen it opens, that
		// screen's exit button, and the form image view that must show the result.
		Object[][] screens = { { R.id.partyDriverButton, SignPartyDriverActivity.class, R.id.ExitBtn2, R.id.signatureImageView1 },
				{ R.id.surveyorButton, SignSurveyorActivity.class, R.id.ExitBtn1, R.id.signatureImageView2 },
				{ R.id.insuredDriverButton, SignActivity.class, R.id.ExitBtn, R.id.signatureImageView } };
		for (Object[] screen : screens) {
			click(form, (Integer) screen[0]);
			child(form, (Class<? extends Activity>) screen[1], sign -> {
				View area = sign.findViewById(R.id.signArea);
				area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
				area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 120, 60, 0));
				area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 60, 0));
				click(sign, (Integer) screen[2]);
				answer(DialogInterface.BUTTON_POSITIVE);
			});
			// The stroke matches the one in SignActivityTest, so (70,40) must be black in the
			// bitmap shown back on the form.
			Bitmap shown = ((BitmapDrawable) ((ImageView) form.findViewById((Integer) screen[3])).getDrawable()).getBitmap();
			assertEquals(Color.BLACK, shown.getPixel(70, 40));
		}
	}

	@Test
	public void printTabPrintsAfterAskingForTheCause() throws Exception {
		ThirdPartyDetailActivity form = open(false);
		// Collects the bytes the printer receives before printing starts, so nothing sent is
		// missed.
		ByteArrayOutputStream received = collect(setUpPrinter(form));
		fillRequired(form);
		select(form, R.id.printSpinner, "ใบติดต่อ");
		click(form, R.id.printButton);
		// The first print attempt is refused until a cause is typed; the second one prints text
		// containing the event's notice number.
		assertEquals("กรุณาระบุสาเหตุที่พิมพ์", dialogMessage());
		text(form, R.id.causePrintEditText, "ขอเอกสาร");
		click(form, R.id.printButton);
		assertTrue(printed(received).contains("N6700001"));
	}
}
