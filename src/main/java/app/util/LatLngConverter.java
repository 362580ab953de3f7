/*
 * Converts a search-service LatLonPoint into a map LatLng by copying latitude and longitude.
 */
package app.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class LatLngConverter {
    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
