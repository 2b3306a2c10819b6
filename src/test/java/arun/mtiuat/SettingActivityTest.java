package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import arun.util.DotNetWebService;
import claimservice.ClaimService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void savedUrlIsWhereTheNextServiceCallGoes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ClaimService service = ClaimService.start(0);
		try {
			SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
			EditText url = (EditText) activity.findViewById(R.id.wsUrlEditText);
			// Before any save, the field shows the default service address.
			assertEquals("http://claims.example/service.asmx?WSDL", url.getText().toString());
			url.setText(service.getUrl());
			((EditText) activity.findViewById(R.id.photoWidthEditText)).setText("800");
			activity.findViewById(R.id.saveButton).performClick();

			assertTrue(activity.isFinishing());
			assertEquals("800", arun.printer.SettingsHelper.getPhotoWidthPixel(context));
			assertEquals("Y", DotNetWebService.getInstance(context).setUpdateLogAnd("S001", "13.7",
					"100.5", "1", "0", "-", "", ""));
			assertEquals(1, service.rows("update_log").size());
		} finally {
			service.stop();
		}
	}
}
