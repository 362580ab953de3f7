/*
 * Holds an int value with enabled and selected flags, all public and mutable.
 */
package app.models;

public class IntBoolHolder {
    public int value;
    public boolean enabled;
    public boolean selected;

    /**
     * The selected flag keeps its default, false.
     */
    public IntBoolHolder(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    public IntBoolHolder(int value, boolean enabled, boolean selected) {
        this.value = value;
        this.enabled = enabled;
        this.selected = selected;
    }
}
