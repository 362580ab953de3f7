package event;

/**
 * Posted after the located city was checked (MyApplication.cityCode is set, or "" when the city
 * is not served).
 */
public class CityChangedEvent {
}
