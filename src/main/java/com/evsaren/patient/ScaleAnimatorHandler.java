/*
 * Animator listener that zooms an image view. On each frame it turns the animated value into a
 * corrected absolute scale and applies it to the image matrix, optionally around a fixed pivot. It
 * then lets the ImageMatrixCorrector adjust the matrix and redraws the view.
 */
package com.evsaren.patient;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.widget.ImageView;

public class ScaleAnimatorHandler extends AbsCorrectorAnimatorHandler {
    private static final String TAG = "ScaleAnimatorHandler";
    private float px, py;
    private boolean hasPivot = false;

    public ScaleAnimatorHandler(ImageMatrixCorrector corrector) {
        super(corrector);
    }

    /**
     * Pivot point in view coordinates; without one, postScale scales around the origin.
     */
    public ScaleAnimatorHandler(ImageMatrixCorrector corrector, float px, float py) {
        super(corrector);
        this.px = px;
        this.py = py;
        this.hasPivot = true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ImageMatrixCorrector corrector = getCorrector();
        ImageView view = corrector.getImageView();
        if (view.getDrawable() != null) {
            Matrix m = view.getImageMatrix();
            float[] v = getMatrixValues();
            m.getValues(v);
            float scaleNew = corrector.correctAbsolute(0, (float) animation.getAnimatedValue());
            // postScale multiplies, so the target absolute scale becomes a factor relative to the
            // current x scale. With a current scale of 2.0 and a target of 3.0 the factor is 1.5,
            // and 2.0 × 1.5 = 3.0.
            float scaleA = scaleNew / v[Matrix.MSCALE_X];
            if (hasPivot) {
                m.postScale(scaleA, scaleA, px, py);
            } else {
                m.postScale(scaleA, scaleA);
            }
            corrector.performAbsoluteCorrections();
            view.invalidate();
        }
    }
}
