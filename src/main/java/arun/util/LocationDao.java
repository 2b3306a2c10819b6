/*
 * Keeps a latitude and longitude as text in static fields, so every instance shares one pair;
 * setters overwrite it and the getters return null until it is set.
 */
package arun.util;

import android.content.Context;

public class LocationDao {

	public Context context;

	public LocationDao(Context _context) {
		this.context = _context;
	}

	public static String latitude;

	public static String longitude;

	public void setLatitude(String latitude) {
		LocationDao.latitude = latitude;

	}

	public String getLatitude() {
		return latitude;

	}
	public void setLongitude(String longitude) {
		LocationDao.longitude = longitude;

	}
	public String getLongitude() {
		return longitude;

	}

}
