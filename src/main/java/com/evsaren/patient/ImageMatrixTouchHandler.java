/*
 * Each touch goes first to the scale and gesture detectors and then to the drag tracking. Every
 * matrix change ends in performAbsoluteCorrections(), which keeps zoom and position inside the
 * corrector's bounds. The corrector is made on the first touch of a view that has a drawable, and
 * made again when a different view is touched, so one handler follows the view it last served. A
 * double tap hands the zoom to a ValueAnimator.
 */
package com.evsaren.patient;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom, drag to move, double tap to zoom in on the tapped
 * point or back out to the whole image. Set it as the view's touch listener.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private static final float DOUBLE_TAP_ZOOM = 2.5f;
    private static final long ZOOM_DURATION = 300;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    /**
     * Scratch buffer for the nine matrix values, shared by onScale and zoom.
     */
    private final float[] values = new float[9];
    private ImageMatrixCorrector corrector;
    /**
     * Position of the finger the drag follows. It is updated on down, pointer up and every move,
     * so each move translates by only its own delta.
     */
    private float lastX, lastY;

    public ImageMatrixTouchHandler(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(e.getX(), e.getY());
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Matrix matrix = corrector.getImageView().getImageMatrix();
                matrix.getValues(values);
                // The wanted scale (current times pinch factor) is clamped, then turned back into
                // a relative factor. E.g. current 1.0, fit 0.5 (so max 2.0) and a pinch of 3 clamp
                // to 2.0, giving a factor of 2.0.
                float factor = corrector.correctAbsolute(Matrix.MSCALE_X, values[Matrix.MSCALE_X] * detector.getScaleFactor())
                        / values[Matrix.MSCALE_X];
                // Scaling about the focus point keeps the spot between the fingers still. The
                // correction after it pulls back any edge that the scaling moved out of bounds.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                corrector.getImageView().setImageMatrix(matrix);
                corrector.performAbsoluteCorrections();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        // Returning false with no drawable leaves the touch to the view, and no corrector is made.
        if (imageView.getDrawable() == null) {
            return false;
        }
        // Moving to another view starts over there, resetting that view to the fitted image.
        if (corrector == null || corrector.getImageView() != imageView) {
            start(imageView);
        }
        // Both detectors see every event before the drag code, so isInProgress() below reflects
        // this event.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays down carries on the drag
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one finger outside a pinch drags. On other moves the last position is still
                // updated, so a later drag does not jump.
                if (event.getPointerCount() == 1 && !scaleGestureDetector.isInProgress()) {
                    Matrix matrix = imageView.getImageMatrix();
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                    corrector.performAbsoluteCorrections();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // With a drawable present every event is consumed, so the view's own touch handling,
        // including click listeners, gets none.
        return true;
    }

    /**
     * Takes over the view's matrix, starting from the whole image centred in the view.
     */
    private void start(ImageView imageView) {
        corrector = new ImageMatrixCorrector(imageView);
        // The MATRIX scale type makes the view draw with the matrix set here instead of fitting
        // the image itself.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        float fitScale = corrector.getFitScale();
        // The image starts at fit scale with no translation, and the correction then centres it.
        // E.g. a 1000x500 image in a 500x500 view gets scale 0.5 and a vertical offset of 125.
        matrix.setScale(fitScale, fitScale);
        imageView.setImageMatrix(matrix);
        corrector.performAbsoluteCorrections();
    }

    private void zoom(float x, float y) {
        corrector.getImageView().getImageMatrix().getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float fitScale = corrector.getFitScale();
        // Anything more than 5% above fit counts as zoomed in and returns to fit; otherwise the
        // zoom goes to 2.5 times fit. E.g. with fit 0.5, a scale of 0.5 goes to 1.25 and a scale
        // of 0.6 goes back to 0.5.
        float target = scale > fitScale * 1.05f ? fitScale : fitScale * DOUBLE_TAP_ZOOM;
        ValueAnimator animator = ValueAnimator.ofFloat(scale, target);
        animator.setDuration(ZOOM_DURATION);
        // The matrix is not changed here. Each animation frame goes to a ScaleAnimatorHandler
        // given the corrector and the tap point.
        animator.addUpdateListener(new ScaleAnimatorHandler(corrector, x, y));
        animator.start();
    }
}
