/*
 * Smooths a stream of positive values with a weighted geometric mean computed in log space,
 * warming up over the first samples before settling to fixed weights.
 */
package net.syrovel;

class ExponentialSmoother {
    private final int mWindowSize;
    private final double mAlpha;
    /**
     * Reads -1 until the first update sets it directly.
     */
    private double mValue = -1;
    private int mCount;

    public ExponentialSmoother(double alpha) {
        this.mAlpha = alpha;
        // Alpha 0.05 gives a window of 20; alpha 0 gives an unbounded window.
        this.mWindowSize = alpha == 0 ?
                Integer.MAX_VALUE : (int) Math.ceil(1.0 / alpha);
    }

    public void update(double newInput) {
        // Decays the value
        double beta = 1 - mAlpha;
        if (mCount > mWindowSize) {
            double averageGeom = Math.exp(beta * Math.log(mValue) + mAlpha * Math.log(newInput));
            mValue = averageGeom;
        } else if (mCount > 0) {
            // During warm-up the old value weighs beta*n/(n+1): with alpha 0.05 and n=1 that is
            // 0.475 old to 0.525 new.
            double averageGeom = Math.exp((beta * mCount / (mCount + 1.0)) * Math.log(mValue) +
                    (1 - (beta * mCount / (mCount + 1.0))) * Math.log(newInput));
            mValue = averageGeom;
        } else {
            mValue = newInput; // Direct input on first value.
        }
        mCount++;
    }

    public double getValue() {
        return mValue;
    }
}
