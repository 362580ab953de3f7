/*
 * Holds one public, mutable int value.
 */
package app.models;

public class IntFieldHolder {

    public int value;

    public IntFieldHolder(int value) {
        this.value = value;
    }
}
