package events;

import com.fenvonix.bus.modles.CityModel;

import java.util.ArrayList;

/**
 * Carries the list of cities the service runs in.
 */
public class CityListEvent {

    private final ArrayList<CityModel> cities;

    /**
     * The list is held as given, not copied, so later edits to it show through here.
     */
    public CityListEvent(ArrayList<CityModel> cities) {
        this.cities = cities;
    }

    public ArrayList<CityModel> getCities() {
        return cities;
    }
}
