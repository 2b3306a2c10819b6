/*
 * Reads and writes app settings, as strings and booleans, in two SharedPreferences stores. The TCP
 * address, port, Bluetooth address and V_CODE live in the private file named by PREFS_NAME, while
 * every other key lives in the app's default preferences, so a value written to one store is never
 * seen by a getter that reads the other. Each getter returns a fixed fallback when its key is
 * absent, and the MOB and PES URL getters also replace an empty stored value. The Context savers
 * each write one key and commit synchronously.
 */
package arun.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsHelper {
	/**
	 * Name of the private preferences file used by the IP, port, Bluetooth address and V_CODE
	 * accessors.
	 */
	private static final String PREFS_NAME = "OurSavedAddress";
	/**
	 * The string values of these constants are the stored keys, so changing a value orphans data
	 * already saved under the old key.
	 */
	private static final String tcpAddressKey = "ZEBRA_DEMO_TCP_ADDRESS";
	private static final String tcpPortKey = "ZEBRA_DEMO_TCP_PORT";
	private static final String bluetoothAddressKey = "ZEBRA_DEMO_BLUETOOTH_ADDRESS";
	private static final String lastStatusSendingKey = "LAST_STATUS_SENDING";
	private static final String advertisementData = "ADVERTISEMENT_DATA";
	private static final String V_CODE = "V_CODE";
	private static final String minDistanceGps = "MIN_DISTANCE_GPS";
	private static final String minTimeGps = "MIN_TIME_GPS";
	private static final String durationTimerGps = "DURATION_TIMER_GPS";
	private static final String photoWidthPixel = "PHOTO_WIDTH_PIXEL";
	private static final String photoHeightPixel = "PHOTO_HEIGHT_PIXEL";
	private static final String photoQaulity = "PHOTO_QAULITY";
	private static final String noRequestClaim = "NO_REQUEST_CLAIM";
	private static final String noSubmitClaim = "NO_SUBMIT_CLAIM";
	private static final String haveSubmitClaim = "HAVE_SUBMIT_CLAIM";

	private static final String wsNameSpaceMOB = "WsNameSpaceMOB";
	private static final String wsUrlMOB = "WsUrlMOB";
	private static final String wsNameSpacePES = "WsNameSpacePES";
	private static final String wsUrlPES = "WsUrlPES";
	private static final String useArunsawadTracking = "UseArunsawadTracking";
	private static final String useArunsawadWebService = "UseArunsawadWebService";
	private static final String wsNameSpaceTracking = "WsNameSpaceTracking";
	private static final String wsUrlTracking = "WsUrlTracking";
	private static final String wsNameSpaceEnhanced = "WsNameSpaceEnhanced";
	private static final String wsUrlEnhanced = "WsUrlEnhanced";

	private static final String UrlMOB = "http://203.0.113.10/MOB_Service/Mob_Service.asmx?WSDL";
	private static String NameSpaceMOB = "http://tempuri.org/MOB_Service/Mob_Service/";

	/**
	 * Read from default preferences, not the PREFS_NAME file; unset reads back as an empty string.
	 */
	private static final String testAdjustorCode = "TestAdjustorCode";

	/**
	 * Cached copy of the web-service flag; both setUseArunsawadWebService and
	 * getUseArunsawadWebService overwrite it from default preferences.
	 */
	private static boolean useArunsawadWebServiceKeep = false;

	/**
	 * Refreshes the cached flag; same effect as calling the getter and discarding its value.
	 */
	public static void setUseArunsawadWebService(Context context) {
		useArunsawadWebServiceKeep = getUseArunsawadWebService(context);
	}

	public static String getTestAdjustorCode(Context context) {

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);		
		String value =  prefs.getString(testAdjustorCode, "");
		return value;
	}	
	
	/**
	 * Mode 0 is Context.MODE_PRIVATE; an unset address reads back as an empty string.
	 */
	public static String getIp(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, 0);
		String value = prefs.getString(tcpAddressKey, "");
		return value;
	}

	public static String getPort(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, 0);
		String value =  prefs.getString(tcpPortKey, "");
		return value;
	}

	public static String getBluetoothAddress(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, 0);
		String value =  prefs.getString(bluetoothAddressKey, "");
		return value;
	}

	/**
	 * Stored as a string, so callers parse it themselves; "3" comes back while the key is unset.
	 */
	public static String getLastStatusSending(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String value = prefs.getString(lastStatusSendingKey,"3");
		return value;
	}

	public static String getAdvertisementData(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String value = prefs.getString(advertisementData, "");
		return value;
	}

	/**
	 * This and the GPS, photo and claim getters below return numbers as strings with built-in
	 * defaults, e.g. "200" here, and do not check that a stored value is numeric.
	 */
	public static String getMinDistanceGps(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String value = prefs.getString(minDistanceGps, "200");
		return value;
	}

	public static String getMinTimeGps(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String value = prefs.getString(minTimeGps, "20000");
		return value;
	}

	public static String getDurationTimerGps(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String value = prefs.getString(durationTimerGps, "30000");
		return value;
	}

	public static String getPhotoWidthPixel(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String value = prefs.getString(photoWidthPixel, "1024");
		return value;
	}

	public static String getPhotoHeightPixel(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String value = prefs.getString(photoHeightPixel, "768");
		return value;
	}

	public static String getPhotoQaulity(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String value = prefs.getString(photoQaulity, "90");
		return value;
	}

	public static String getNoRequestClaim(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String value = prefs.getString(noRequestClaim, "3");
		return value;
	}

	public static String getNoSubmitClaim(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String value = prefs.getString(noSubmitClaim, "3");
		return value;
	}

	public static String getHaveSubmitClaim(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String value = prefs.getString(haveSubmitClaim, "72");
		return value;
	}

	public static String getWsNameSpaceMOB(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String value = prefs.getString(wsNameSpaceMOB, "http://tempuri.org/");
		return value;
	}

	/**
	 * The default is applied twice: getString supplies it when the key is missing, and the empty
	 * check supplies it when an empty string was saved, so the result is never empty.
	 */
	public static String getWsUrlMOB(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String value = prefs
				.getString(wsUrlMOB,
						"http://203.0.113.20/WS_SERVICE2/Service2.asmx");
		if (value.equals("")) {
			value="http://203.0.113.20/WS_SERVICE2/Service2.asmx";
		}
		
		return value;
	}

	public static String getWsNameSpacePES(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String value = prefs.getString(wsNameSpacePES, "http://tempuri.org/");
		return value;
	}

	/**
	 * Same two-step fallback as getWsUrlMOB, so an empty saved URL also yields the default.
	 */
	public static String getWsUrlPES(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String value = prefs.getString(wsUrlPES,
				"http://203.0.113.20/Webservices/WSClaimUtility/Service1.asmx");
		if (value.equals("")) {
			value="http://203.0.113.20/Webservices/WSClaimUtility/Service1.asmx";
		}
		
		return value;
	}

	/**
	 * getBoolean throws ClassCastException if this key was saved as another type.
	 */
	public static Boolean getUseArunsawadTracking(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		Boolean value = prefs.getBoolean(useArunsawadTracking, false);
		return value;
	}

	/**
	 * Every call also overwrites the static cached flag with the value read.
	 */
	public static Boolean getUseArunsawadWebService(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		useArunsawadWebServiceKeep = prefs.getBoolean(useArunsawadWebService,
				false);
		return useArunsawadWebServiceKeep;
	}

	public static String getWsNameSpaceTracking(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String value = prefs.getString(wsNameSpaceTracking, "http://tempuri.org/");
		return value;
	}

	/**
	 * Unlike the MOB and PES URLs, an empty stored value is returned as is; only a missing key
	 * gets the default.
	 */
	public static String getWsUrlTracking(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String value = prefs.getString(wsUrlTracking,
				"http://203.0.113.10/MOB_Service2/Mob_Service2.asmx?WSDL");
		
		return value;
	}

	public static String getWsNameSpaceEnhanced(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String value = prefs.getString(wsNameSpaceEnhanced, "http://tempuri.org/");
		return value;
	}

	/**
	 * Same single fallback as getWsUrlTracking: only a missing key gets the default.
	 */
	public static String getWsUrlEnhanced(Context context) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String value = prefs.getString(wsUrlEnhanced,
				"http://203.0.113.10/MOB_Service2/Mob_Service2.asmx?WSDL");
		
		return value;
	}

	/**
	 * V_CODE lives in the PREFS_NAME file, so writes to default preferences never change it.
	 */
	public static String getVCode(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, 0);
		String value =  prefs.getString(V_CODE, "");
		return value;
	}

	// //////////////////////////////////////////////////////////////
	// save
	// //////////////////////////////////////////////////////////////

	public static void saveIp(Context context, String value) {
		// Overwrites the address in the PREFS_NAME file; commit blocks until written and its
		// success flag is ignored.
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(tcpAddressKey, value);
		edit.commit();
	}

	public static void savePort(Context context, String value) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(tcpPortKey, value);
		edit.commit();
	}

	public static void saveBluetoothAddress(Context context, String value) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(bluetoothAddressKey, value);
		edit.commit();
	}

	/**
	 * Writes to default preferences, the same store getLastStatusSending reads, so the pair
	 * round-trips.
	 */
	public static void saveLastStatusSending(Context context, String value) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(lastStatusSendingKey, value);
		edit.commit();
	}

	public static void saveAdvertisementData(Context context, String value) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(advertisementData, value);
		edit.commit();
	}

	public static void saveBluetoothAddress(
			PrintServiceActivity printServiceActivity, String text) {
		
	}

	/**
	 * Stored as given; nothing checks that the text parses as a number before getMinDistanceGps
	 * returns it.
	 */
	public static void saveMinDistanceGps(Context context, String value) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(minDistanceGps, value);
		edit.commit();
	}

	public static void saveMinTimeGps(Context context, String value) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(minTimeGps, value);
		edit.commit();
	}

	public static void saveDurationTimerGps(Context context, String value) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(durationTimerGps, value);
		edit.commit();
	}

	public static void saveVCode(Context context, String value) {
		// Pairs with getVCode in the PREFS_NAME file.
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(V_CODE, value);
		edit.commit();
	}

}
