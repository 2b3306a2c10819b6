/*
 * Seeds local user S001 with password 1234 and opens the change form. A wrong old password must
 * keep the activity open with a message. The right one must finish with RESULT_OK and store the
 * new password 9999.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import arun.util.GenericDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

	@Test
	public void oldPasswordIsCheckedAndNewOneStored() {
		GenericDAO dao = GenericDAO.getInstance(RuntimeEnvironment.getApplication());
		// Creates the local tables before the insert writes into them.
		dao.createDataBase();
		// "1234" here is the password the second attempt's old-password field matches.
		dao.insert("S001", "สมชาย ใจดี", "Z01", "021234567", "somchai", "1234", false);
		// The (String) cast picks the String overload of putExtra, so PASSWORD is present with a
		// null value.
		Intent intent = new Intent().putExtra("USERID", "S001").putExtra("PASSWORD", (String) null);
		Activity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();

		((EditText) activity.findViewById(R.id.oldPasswordEditText)).setText("0000");
		((EditText) activity.findViewById(R.id.passwordEditText)).setText("9999");
		((EditText) activity.findViewById(R.id.confirmEditText)).setText("9999");
		activity.findViewById(R.id.changePasswordButton).performClick();
		assertEquals("กรุณาระบุรหัสผ่านเดิมให้ถูกต้อง", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.oldPasswordEditText)).setText("1234");
		// Only the old password changes; the new and confirm fields still hold 9999.
		activity.findViewById(R.id.changePasswordButton).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Reads back the stored password for S001 to confirm it changed.
		Cursor c = dao.getOldPassword("S001");
		c.moveToFirst();
		assertEquals("9999", c.getString(c.getColumnIndex("password")));
		c.close();
	}
}
