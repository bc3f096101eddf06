/*
 * Reads a position once, in the constructor, from the enabled providers in LocationManager's
 * order. Later calls only read that stored fix. Both coordinates come back as 0 when no provider
 * had one, so callers should check canGetLocation first.
 */
package m.naeimabadi.wizlock;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's position: the last location known to the first enabled provider that has one.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getProviders(true)) {
            if (location == null)
                location = lm.getLastKnownLocation(provider);
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
