package app.cache;

/**
 * A value shared between screens for as long as the process lives; a screen clears it when it is
 * done with it.
 */
public class StaticHolder {

    /**
     * One slot for the whole app: a second writer overwrites the first.
     */
    public static Object value;
}
