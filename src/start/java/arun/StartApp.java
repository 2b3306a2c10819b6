/*
 * A single Robolectric test sets up everything the activity reads on create before launching it:
 * preferences, permissions, the battery broadcast and the compatibility delegate. The finally
 * block stops the service whether the launch succeeds or returns early. The system properties
 * start.port and start.png set the port and the screenshot path.
 */
package arun;

import android.app.Activity;
import android.app.Application;
import android.compat.Compatibility;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

import claimservice.ClaimService;

/**
 * The start: what a device does for the app, in Robolectric (the app's host here).
 * Starts the claims service stand-in on 127.0.0.1, points the app's service setting at it,
 * grants the manifest's permissions, gives the battery state, launches the launcher activity, lets the main looper run,
 * writes the screen to a PNG and prints the texts on it. No taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The port comes from the start.port system property, defaulting to 8099.
		ClaimService service = ClaimService.start(Integer.getInteger("start.port", 8099));
		System.out.println("claims service stand-in: " + service.getUrl());
		// "WsUrl" is the key SettingsHelper.getWsUrl reads. commit writes synchronously, so the
		// URL is in place before the activity starts.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("WsUrl", service.getUrl()).commit();
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			// Grants every permission the manifest requests.
			shadowOf(app).grantPermissions(info.requestedPermissions);
			// Sticky, so a receiver registered later still gets it; level 100 of scale 100 reports
			// a full battery.
			app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100).putExtra("scale", 100));
			// a device applies no newer-target behaviour changes to this app's old targetSdk
			Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
				// Returns false for every change id, so no newer-target behaviour change is
				// enabled.
				public boolean isChangeEnabled(long changeId) {
					return false;
				}
			});
			// The package manager's launch intent names the manifest's launcher activity.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			String name = launch.getComponent().getClassName();
			System.out.println("launcher activity: " + name);
			Class<? extends Activity> launcher;
			try {
				// If the class cannot be loaded, the test prints STOPPED and returns; finally
				// still stops the service.
				launcher = Class.forName(name).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				System.out.println("STOPPED: " + name + " is not in the build yet (see README, Left out of the build)");
				return;
			}
			// setup drives the activity through create, start, resume and visible.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
			// Advances the main looper's clock by two seconds, running tasks posted or delayed
			// within that time.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Activity activity = controller.get();
			View root = activity.getWindow().getDecorView();
			// Exact 1280x800 measure and layout give the screenshot a fixed size, whatever display
			// Robolectric emulates.
			root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 1280, 800);
			Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
			// The class's NATIVE graphics mode gives the canvas real pixels to write into the PNG.
			root.draw(new Canvas(bitmap));
			File png = new File(System.getProperty("start.png", "target/start/screen.png"));
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen: " + png.getAbsolutePath());
			System.out.println("texts on the screen:");
			printTexts(root);
		} finally {
			service.stop();
		}
	}

	/**
	 * Walks the view tree depth first. It skips any view that is not VISIBLE, together with its
	 * whole subtree, and prints non-empty TextView texts, which include button labels.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
