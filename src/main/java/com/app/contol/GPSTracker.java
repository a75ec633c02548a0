/*
 * Takes one location reading when constructed. It notes whether the GPS or network provider is
 * enabled, then takes the last known GPS fix, or the network's if GPS has none, and copies its
 * coordinates into the public fields. Those fields stay 0 when neither provider has a fix, and
 * nothing updates them later, so a newer position needs a new instance. showSettingsAlert lets the
 * user open the system location settings.
 */
package com.app.contol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known location, from GPS or else from the network; 0 when there is none.
 */
public class GPSTracker {

	private final Context _Context;
	private final boolean _can_get_location;
	/**
	 * Public and writable; the getters return these same fields.
	 */
	public double latitude;
	public double longitude;

	public GPSTracker(Context context) {
		_Context = context;
		LocationManager location_manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// An enabled provider need not have a fix, so this can be true while latitude and
		// longitude are still 0.
		_can_get_location = location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| location_manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		Location location = location_manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// A GPS fix takes precedence; the network fix is read only when GPS has none.
		if (location == null) {
			location = location_manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	/**
	 * False when both the GPS and the network provider are off.
	 */
	public boolean canGetLocation() {
		return _can_get_location;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Offers to open the location settings.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(_Context);
		alert.setTitle("GPS");
		alert.setMessage("Location is off. Open the location settings?");
		alert.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// NEW_TASK lets the settings screen start even when _Context is not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				_Context.startActivity(intent);
			}
		});
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}
}
