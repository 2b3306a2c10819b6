/*
 * Robolectric tests of the asset form, opened with party type "3" through helpers inherited from
 * PartyTestSupport. One test checks a required-field message, adds two property items, saves, and
 * reopens in update mode to read the values back. The other adds a document, draws a signature in
 * SignActivity, and prints after the cause-of-print check.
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

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetDetailActivityTest extends PartyTestSupport {

	/**
	 * The type "3" passed here is the party_type the saved row is looked up by.
	 */
	private static AssetDetailActivity open(boolean isUpdate) {
		return open(AssetDetailActivity.class, "3", isUpdate);
	}

	/**
	 * Sets the fields a save needs: ID card type and number, title, name and surname.
	 */
	private static void fillRequired(AssetDetailActivity form) {
		check(form, R.id.IdcardRadioButton);
		text(form, R.id.assetIdCardEditText, ID_CARD);
		select(form, R.id.assetTitleNameSpinner, "นาง");
		text(form, R.id.assetNameEditText, "สมศรี");
		text(form, R.id.assetSurNameEditText, "ใจดี");
	}

	@Test
	public void addsPropertyItemsSavesAndReopens() {
		AssetDetailActivity form = open(false);
		fillRequired(form);
		// Blanking only the name makes the save stop on the owner-name message; the form is then
		// filled again.
		text(form, R.id.assetNameEditText, "");
		click(form, R.id.saveButton);
		assertEquals("กรุณากรอกชื่อเจ้าของ", dialogMessage());
		fillRequired(form);
		select(form, R.id.assetProvinceSpinner, "เชียงใหม่");
		select(form, R.id.assetDistrictSpinner, "เมืองเชียงใหม่");
		tab(form, 1);
		// Each add appends the item and a comma, so two adds show "เสาไฟฟ้า,รั้ว," with a trailing
		// comma.
		for (String item : new String[] { "เสาไฟฟ้า", "รั้ว" }) {
			select(form, R.id.assetDetailSpinner, item);
			click(form, R.id.addAssetButton);
		}
		assertEquals("เสาไฟฟ้า,รั้ว,", shown(form, R.id.assetDetailEditText));
		check(form, R.id.endCheckBox);
		select(form, R.id.endDetailSpinner, "ยุติเรื่อง");
		click(form, R.id.saveButton);
		// The row saved for claim 1001, party 2, type '3' must hold 5001 in party_amp_id after the
		// district choice above.
		assertEquals("5001", value("SELECT party_amp_id FROM EVENT_PARTYINFO WHERE evnkeys = 1001 AND party_keys = 2 AND party_type = '3'"));

		// Passing true reopens the same party in update mode, so the form loads the saved row.
		AssetDetailActivity reopened = open(true);
		assertEquals("นาง", selected(reopened, R.id.assetTitleNameSpinner));
		assertEquals("เมืองเชียงใหม่", selected(reopened, R.id.assetDistrictSpinner));
		assertEquals("เสาไฟฟ้า,รั้ว,", shown(reopened, R.id.assetDetailEditText));
		assertEquals("ยุติเรื่อง", selected(reopened, R.id.endDetailSpinner));
	}

	/**
	 * NATIVE graphics so the signature bitmap has real pixels to check.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void documentsSignatureAndPrintTab() throws Exception {
		// SignatureArea saves and loads under external storage, so it must report as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AssetDetailActivity form = open(false);
		addDocument(form);
		assertEquals("สำเนาบัตรประชาชน", shown(form, R.id.documentTextView));
		click(form, R.id.newSignatureButton);
		child(form, SignActivity.class, sign -> {
			View area = sign.findViewById(R.id.signArea);
			// DOWN at (20,20) and UP at (120,60) draw one straight line. Its midpoint (70,40) is
			// the pixel checked below.
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 60, 0));
			click(sign, R.id.ExitBtn);
			answer(DialogInterface.BUTTON_POSITIVE);
		});
		ImageView signature = (ImageView) form.findViewById(R.id.signatureImageView);
		// An exact Color.BLACK match is possible because the pad paints without antialiasing.
		assertEquals(Color.BLACK, ((BitmapDrawable) signature.getDrawable()).getBitmap().getPixel(70, 40));

		// received gathers the bytes sent to the printer set up for this form.
		ByteArrayOutputStream received = collect(setUpPrinter(form));
		fillRequired(form);
		select(form, R.id.printSpinner, "ใบติดต่อ");
		click(form, R.id.printButton);
		// The first print has no cause and stops on this message. The second, with a cause, must
		// send the notice number N6700001.
		assertEquals("กรุณาระบุสาเหตุที่พิมพ์", dialogMessage());
		text(form, R.id.causePrintEditText, "ขอเอกสาร");
		click(form, R.id.printButton);
		assertTrue(printed(received).contains("N6700001"));
	}
}
