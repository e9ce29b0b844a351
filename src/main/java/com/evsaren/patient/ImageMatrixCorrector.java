package com.evsaren.patient;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Keeps the image matrix of a zoomable ImageView within bounds: the scale between the one that fits
 * the whole image in the view and MAX_ZOOM times that, and the image covering the view on each axis
 * where it is larger than the view, centred where it is smaller.
 */
public class ImageMatrixCorrector {

    private static final float MAX_ZOOM = 4f;

    private final ImageView imageView;
    private final float[] values = new float[9];

    public ImageMatrixCorrector(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The scale at which the whole drawable fits the view.
     */
    public float getFitScale() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return 1f;
        }
        return Math.min(imageView.getWidth() / (float) drawable.getIntrinsicWidth(),
                imageView.getHeight() / (float) drawable.getIntrinsicHeight());
    }

    /**
     * The value within bounds for one of the matrix's values (Matrix.MSCALE_X, MSCALE_Y, MTRANS_X,
     * MTRANS_Y), the translations taken at the view's current scale.
     */
    public float correctAbsolute(int vector, float value) {
        switch (vector) {
            case Matrix.MSCALE_X:
            case Matrix.MSCALE_Y:
                float fitScale = getFitScale();
                return Math.max(fitScale, Math.min(value, fitScale * MAX_ZOOM));
            case Matrix.MTRANS_X:
            case Matrix.MTRANS_Y:
                float[] current = new float[9];
                imageView.getImageMatrix().getValues(current);
                return correctTranslation(vector, value, current[Matrix.MSCALE_X]);
            default:
                return value;
        }
    }

    private float correctTranslation(int vector, float value, float scale) {
        Drawable drawable = imageView.getDrawable();
        float viewSize = vector == Matrix.MTRANS_X ? imageView.getWidth() : imageView.getHeight();
        float imageSize = scale * (vector == Matrix.MTRANS_X ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight());
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2;
        }
        return Math.max(viewSize - imageSize, Math.min(value, 0));
    }

    /**
     * Brings the view's current matrix within bounds.
     */
    public void performAbsoluteCorrections() {
        if (imageView.getDrawable() == null) {
            return;
        }
        Matrix matrix = imageView.getImageMatrix();
        matrix.getValues(values);
        float factor = correctAbsolute(Matrix.MSCALE_X, values[Matrix.MSCALE_X]) / values[Matrix.MSCALE_X];
        matrix.postScale(factor, factor);
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        matrix.postTranslate(correctTranslation(Matrix.MTRANS_X, values[Matrix.MTRANS_X], scale) - values[Matrix.MTRANS_X],
                correctTranslation(Matrix.MTRANS_Y, values[Matrix.MTRANS_Y], scale) - values[Matrix.MTRANS_Y]);
        imageView.setImageMatrix(matrix);
        imageView.invalidate();
    }
}
