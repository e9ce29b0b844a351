package com.evsaren.patient;

import android.animation.ValueAnimator;

/**
 * Base of the animator listeners that move an image matrix frame by frame and keep it within the
 * corrector's bounds.
 */
public abstract class AbsCorrectorAnimatorHandler implements ValueAnimator.AnimatorUpdateListener {

    private final ImageMatrixCorrector corrector;
    private final float[] matrixValues = new float[9];

    public AbsCorrectorAnimatorHandler(ImageMatrixCorrector corrector) {
        this.corrector = corrector;
    }

    public ImageMatrixCorrector getCorrector() {
        return corrector;
    }

    /**
     * A buffer for the matrix's nine values, reused on every frame.
     */
    public float[] getMatrixValues() {
        return matrixValues;
    }
}
