package events;

/**
 * Posted after the user picks a city (MyApplication.currentCity and cityCode hold it).
 */
public class CitySelectedEvent {
}
