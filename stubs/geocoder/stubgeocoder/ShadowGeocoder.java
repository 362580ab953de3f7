// Stand-in for the device's geocoding service behind android.location.Geocoder: a Robolectric
// shadow, registered for every run in src/test/resources/robolectric.properties, that replaces
// Robolectric's own. It answers from places.tsv beside it (name, city, latitude, longitude): a point
// gets the places nearest to it within MAX_METRES, nearest first, else nothing; a name, which may
// start with a city ("北京市中关村"), gets the places of that city whose name holds the rest.
package stubgeocoder;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowGeocoder {

    /** Farther than this from every place, a point has no address (no city). */
    static final float MAX_METRES = 50_000;

    private static List<Address> places;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> near = new ArrayList<>();
        for (Address place : places()) {
            if (metres(place, latitude, longitude) <= MAX_METRES) near.add(place);
        }
        near.sort(Comparator.comparingDouble(place -> metres(place, latitude, longitude)));
        return near.subList(0, Math.min(maxResults, near.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address place : places()) {
            String city = place.getLocality();
            String name = locationName.startsWith(city) ? locationName.substring(city.length()) : locationName;
            if (place.getFeatureName().contains(name) && found.size() < maxResults) found.add(place);
        }
        return found;
    }

    private static float metres(Address place, double latitude, double longitude) {
        float[] d = new float[1];
        Location.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude(), d);
        return d[0];
    }

    private static synchronized List<Address> places() {
        if (places != null) return places;
        List<Address> all = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ShadowGeocoder.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                Address a = new Address(Locale.CHINA);
                a.setFeatureName(f[0]);
                a.setLocality(f[1]);
                a.setAdminArea(f[1]);
                a.setCountryName("中国");
                a.setCountryCode("CN");
                a.setAddressLine(0, f[1] + f[0]);
                a.setLatitude(Double.parseDouble(f[2]));
                a.setLongitude(Double.parseDouble(f[3]));
                all.add(a);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return places = all;
    }
}
