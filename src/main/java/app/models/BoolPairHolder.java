/*
 * Holds two public, mutable boolean flags; the one-argument constructor leaves the second flag
 * false.
 */
package app.models;

/**
 * only Save two booleans.
 */
public class BoolPairHolder {
    public boolean firstFlag;
    public boolean secondFlag;


    public BoolPairHolder(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public BoolPairHolder(boolean firstFlag) {
        this.secondFlag = false;
        this.firstFlag = firstFlag;
    }
}
