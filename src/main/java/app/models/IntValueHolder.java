/*
 * Holds one public, mutable int value.
 */
package app.models;

public class IntValueHolder{

    public int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
