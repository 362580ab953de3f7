package tab;

/**
 * Asks the home page to show page 0 (lines) or 1 (shuttles).
 */
public class TabChangeEvent {

    public final int position;

    public TabChangeEvent(int position) {
        this.position = position;
    }
}
