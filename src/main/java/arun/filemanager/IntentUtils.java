/*
 * Checks whether any installed activity can handle an intent, so callers can test before starting
 * it.
 */
package arun.filemanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtils {
	
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list =
			packageManager.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
		// MATCH_DEFAULT_ONLY counts only activities in the default category, the ones
		// startActivity can launch. An empty result gives false.
		return list.size() > 0;
	}
}
