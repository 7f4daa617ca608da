/*
 * Touch listener that changes an ImageView's image matrix. One finger translates the image by its
 * total offset from the touch-down point. A second finger switches to a zoom-and-rotate, measured
 * by the distance and angle between pointers 0 and 1 and pivoted at their midpoint when the second
 * finger touched. Every move rebuilds the result from a snapshot taken when the current gesture
 * began, and the result is written back to the view after each event.
 */
package com.quabelio.marathiphotoframe.touch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the touched ImageView's image with one finger, and zooms and rotates it about the
 * midpoint of two fingers. The ImageView needs scaleType matrix.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    /**
     * matrix is the result being shown, and savedMatrix is the snapshot that each move starts from
     * again, so steps do not pile up rounding error.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private int mode = NONE;
    private float startX, startY, midX, midY, startDistance, startAngle;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the view's own matrix means a matrix set on the view between
                // gestures, even by other code, is respected.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The snapshot includes any drag already done with the first finger.
                savedMatrix.set(matrix);
                // The pivot is fixed where the gesture began; it does not follow the fingers as
                // they move.
                midX = (event.getX(0) + event.getX(1)) / 2;
                midY = (event.getY(0) + event.getY(1)) / 2;
                startDistance = distance(event);
                startAngle = angle(event);
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    // Example: fingers at (100,100) and (200,100) give the midpoint (150,100).
                    // Spread to (50,100) and (250,100), the scale is 200 / 100 = 2, and the x
                    // offset becomes 150 - 2 * 150 = -150.
                    float scale = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, midX, midY);
                    // The difference in the angle from pointer 0 to pointer 1; turning from
                    // (100,100)-(200,100) to (150,50)-(150,150) adds 90°.
                    matrix.postRotate(angle(event) - startAngle, midX, midY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // The gesture ends here; the finger left down moves nothing until the next one.
                mode = NONE;
                break;
        }
        // The matrix is applied on every event, up and pointer-up included, even when it has not
        // changed.
        view.setImageMatrix(matrix);
        // Consuming touch-down is what keeps move and up events coming to this listener.
        return true;
    }

    /**
     * Uses pointer indexes 0 and 1, so any third finger is ignored.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
