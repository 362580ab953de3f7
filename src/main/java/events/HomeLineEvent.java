package events;

import com.fenvonix.bus.modles.HomeLineModler;

/**
 * Carries the recommended lines loaded on the home page; null when loading failed.
 */
public class HomeLineEvent {

    public final HomeLineModler model;

    /**
     * model may be null, and receivers must treat that as a failed load.
     */
    public HomeLineEvent(HomeLineModler model) {
        this.model = model;
    }
}
