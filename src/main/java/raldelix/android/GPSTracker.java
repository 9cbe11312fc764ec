package raldelix.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known place: from the GPS provider, else from the network provider; 0 when
 * neither knows one.
 */
public class GPSTracker {
	Location location;

	public GPSTracker(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Reads cached fixes only and requests no update, so a device that never had a fix gives
		// null from both providers.
		location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}
}
