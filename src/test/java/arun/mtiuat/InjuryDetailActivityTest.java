/*
 * Robolectric tests of the injury form, opened with party type "2" through PartyTestSupport
 * helpers. One checks the ID-card messages and the licence table shown for a driver, adds two
 * injury points, saves with a private hospital, and reopens in update mode. The other adds a
 * document, draws a signature and prints after the cause-of-print check.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InjuryDetailActivityTest extends PartyTestSupport {

	/**
	 * The type "2" passed here is the party_type the saved row is looked up by.
	 */
	private static InjuryDetailActivity open(boolean isUpdate) {
		return open(InjuryDetailActivity.class, "2", isUpdate);
	}

	/**
	 * Sets the fields a save needs, including the age, with a valid 13-digit ID card.
	 */
	private static void fillRequired(InjuryDetailActivity form) {
		check(form, R.id.IdcardRadioButton);
		text(form, R.id.injuryIdCardEditText, ID_CARD);
		select(form, R.id.injuryTitleNameSpinner, "นาย");
		text(form, R.id.injuryNameEditText, "สมชาย");
		text(form, R.id.injurySurNameEditText, "ใจดี");
		text(form, R.id.injuryAgeEditText, "40");
	}

	@Test
	public void addsInjuryPointsSavesAndReopens() {
		InjuryDetailActivity form = open(false);
		// An empty card number stops on the first message. Twelve digits then fail the 13-digit
		// rule.
		click(form, R.id.saveButton);
		assertEquals("กรุณากรอกเลขที่บัตร", dialogMessage());
		text(form, R.id.injuryIdCardEditText, "123456789012");
		click(form, R.id.saveButton);
		assertEquals("กรุณากรอกรหัสบัตรประชาชนให้ครบ 13 หลัก", dialogMessage());
		fillRequired(form);
		// Choosing the driver party must make the licence table visible.
		check(form, R.id.driverPartyRadioButton);
		assertEquals(View.VISIBLE, form.findViewById(R.id.licenseTableLayout).getVisibility());
		tab(form, 1);
		// Each add joins point and state. The two adds show "แขนบาดเจ็บสาหัส,ขาบาดเจ็บสาหัส", with
		// no trailing comma, unlike the asset form.
		for (String point : new String[] { "แขน", "ขา" }) {
			select(form, R.id.pointInjurySpinner, point);
			select(form, R.id.stateInjurySpinner, "บาดเจ็บสาหัส");
			click(form, R.id.addInjuryButton);
		}
		assertEquals("แขนบาดเจ็บสาหัส,ขาบาดเจ็บสาหัส", shown(form, R.id.stateInjuryEditText));
		check(form, R.id.hospitalCheckBox);
		select(form, R.id.hospitalTypeSpinner, "โรงพยาบาลเอกชน");
		click(form, R.id.saveButton);
		// With the hospital box checked and a private hospital chosen, the row saved for claim
		// 1001, party 2, type '2' must hold injury_type 3.
		assertEquals("3", value("SELECT injury_type FROM EVENT_PARTYINFO WHERE evnkeys = 1001 AND party_keys = 2 AND party_type = '2'"));

		InjuryDetailActivity reopened = open(true);
		assertEquals("สมชาย", shown(reopened, R.id.injuryNameEditText));
		assertEquals("แขนบาดเจ็บสาหัส,ขาบาดเจ็บสาหัส", shown(reopened, R.id.stateInjuryEditText));
		assertEquals("โรงพยาบาลเอกชน", selected(reopened, R.id.hospitalTypeSpinner));
		// The driver choice must also be restored on reopening.
		assertTrue(((android.widget.RadioButton) reopened.findViewById(R.id.driverPartyRadioButton)).isChecked());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void documentsSignatureAndPrintTab() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InjuryDetailActivity form = open(false);
		addDocument(form);
		assertEquals("สำเนาบัตรประชาชน", shown(form, R.id.documentTextView));
		click(form, R.id.newSignatureButton);
		child(form, SignActivity.class, sign -> {
			View area = sign.findViewById(R.id.signArea);
			// DOWN at (20,20) and UP at (120,60) draw one line through (70,40), the pixel that
			// must be black below.
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 60, 0));
			click(sign, R.id.ExitBtn);
			answer(DialogInterface.BUTTON_POSITIVE);
		});
		ImageView signature = (ImageView) form.findViewById(R.id.signatureImageView);
		assertEquals(Color.BLACK, ((BitmapDrawable) signature.getDrawable()).getBitmap().getPixel(70, 40));

		// received gathers the bytes sent to the printer set up for this form.
		java.io.ByteArrayOutputStream received = collect(setUpPrinter(form));
		fillRequired(form);
		// Unlike the asset test, the outsiders party type is chosen before printing.
		check(form, R.id.outsidersRadioButton);
		select(form, R.id.printSpinner, "ใบติดต่อ");
		click(form, R.id.printButton);
		// The first print has no cause and stops on this message. The second must send the notice
		// number N6700001.
		assertEquals("กรุณาระบุสาเหตุที่พิมพ์", dialogMessage());
		text(form, R.id.causePrintEditText, "ขอเอกสาร");
		click(form, R.id.printButton);
		assertTrue(printed(received).contains("N6700001"));
	}
}
