// Stand-in for the njscommunity tracker library (not served here): asks the platform
// LocationManager for fixes at the given interval. The library's own storage of the fixes is not
// rebuilt.
package njscommunity.tracker;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

public class Tracker implements LocationListener {
    private static Tracker tracker;

    public static synchronized void startTracking(Context context, int interval) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (tracker != null) {
            manager.removeUpdates(tracker);
        }
        tracker = new Tracker();
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, tracker, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e("Tracker", "no location updates", e);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("Tracker", "fix " + location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
