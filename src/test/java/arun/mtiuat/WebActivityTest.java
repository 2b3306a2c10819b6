package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import arun.util.SettingsHelper;
import claimservice.ClaimService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void registerTestButtonShowsServiceUrlAndLoadsTypedAddress() throws Exception {
		ClaimService service = ClaimService.start(0);
		// commit() finishes the write before the register screen is built and reads the
		// preference.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(SettingsHelper.wsUrl, service.getUrl()).commit();
		try {
			Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			register.findViewById(R.id.testWSButton).performClick();
			Intent started = shadowOf(register).getNextStartedActivity();
			Activity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();

			EditText address = (EditText) web.findViewById(R.id.EditText01);
			assertEquals(service.getUrl(), address.getText().toString());
			// The second child of the field's parent is pressed as the load button, so this
			// depends on the layout's child order.
			address.setText(service.getUrl() + "?op=WS_GetTableInfo");
			((ViewGroup) address.getParent()).getChildAt(1).performClick();
			assertEquals(service.getUrl() + "?op=WS_GetTableInfo",
					shadowOf((WebView) web.findViewById(R.id.WebView01)).getLastLoadedUrl());
		} finally {
			service.stop();
		}
	}
}
