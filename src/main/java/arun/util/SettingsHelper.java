/*
 * Reads the web service URL, namespace and surveyor code from the app's default shared
 * preferences. A missing or empty value falls back to a built-in default. It also holds surveyor
 * and GPS values in one shared instance that callers set and read. The static getters need only a
 * Context and never touch that instance, whose fields live only in memory.
 */
package arun.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsHelper {
	public static final String wsUrl = "WsUrl";
	public static final String wsNameSpace = "WsNameSpace";
	public static final String surveyorCode = "SurveyorCode";

	private static final String defaultWsUrl = "http://claims.example/service.asmx?WSDL";
	private static final String defaultWsNameSpace = "http://www.vendor.example/";

	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static SettingsHelper instance = null;

	private String surveyorId;
	private String surveyorName;
	/**
	 * GPS readings are kept as strings, exactly as callers pass them in.
	 */
	private String latitude;
	private String longitude;
	private String speed;
	private String direction;
	private String nSatellites;
	private String tabletVersion;

	public static SettingsHelper getInstance() {
		if (instance == null) {
			instance = new SettingsHelper();
		}
		return instance;
	}

	private static String getString(Context context, String key, String defaultValue) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The default covers an absent key; the check below also treats a stored empty string as
		// absent. For example, WsUrl saved as "" still yields defaultWsUrl.
		String value = prefs.getString(key, defaultValue);
		if (value.equals("")) {
			value = defaultValue;
		}
		return value;
	}

	public static String getWsUrl(Context context) {
		return getString(context, wsUrl, defaultWsUrl);
	}

	public static String getWsNameSpace(Context context) {
		return getString(context, wsNameSpace, defaultWsNameSpace);
	}

	public static String getSurveyorCode(Context context) {
		// The default is empty, so a missing or empty code comes back as "".
		return getString(context, surveyorCode, "");
	}

	public void setSurveyorId(String surveyorId) {
		this.surveyorId = surveyorId;
	}

	public void setSurveyorName(String surveyorName) {
		this.surveyorName = surveyorName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getnSatellites() {
		return nSatellites;
	}

	public void setnSatellites(String nSatellites) {
		this.nSatellites = nSatellites;
	}

	public String getTabletVersion() {
		return tabletVersion;
	}
}
