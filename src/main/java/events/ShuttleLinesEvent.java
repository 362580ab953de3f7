package events;

import com.fenvonix.bus.modles.ShuttleLinesModel;

import java.util.List;

/**
 * Carries the shuttle lines loaded on the home page to the shuttle list; null when loading failed.
 */
public class ShuttleLinesEvent {

    private final List<ShuttleLinesModel> lines;

    /**
     * Held without copying; null stands for a failed load, not for an empty list.
     */
    public ShuttleLinesEvent(List<ShuttleLinesModel> lines) {
        this.lines = lines;
    }

    public List<ShuttleLinesModel> getLines() {
        return lines;
    }
}
