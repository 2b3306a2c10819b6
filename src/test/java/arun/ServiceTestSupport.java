package arun;

import java.io.IOException;

import android.content.Context;
import android.preference.PreferenceManager;
import arun.util.DotNetWebService;
import arun.util.SettingsHelper;
import claimservice.ClaimService;

/**
 * Starts the claims service stand-in in-process on a free port and saves its URL as the app's
 * "WsUrl" setting. Stop it with service.stop().
 */
public final class ServiceTestSupport {

	public static ClaimService start(Context context) throws IOException {
		// Port 0 lets the system pick a free port, so a port already in use cannot fail the tests.
		ClaimService service = ClaimService.start(0);
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(SettingsHelper.wsUrl, service.getUrl()).commit();
		// DotNetWebService keeps the URL in a static field that an earlier test may have set; a
		// construction re-reads the settings, as the app's own location send does.
		new DotNetWebService(context);
		return service;
	}
}
