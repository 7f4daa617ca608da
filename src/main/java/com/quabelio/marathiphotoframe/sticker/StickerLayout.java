/*
 * Custom view that keeps a list of bitmap stickers, each placed by its own Matrix from bitmap
 * space into view space, and draws them in list order. On touch-down it looks for the topmost
 * sticker under the finger, selects only that one and records which part was hit. It then treats
 * the gesture as a move, rotate or zoom by the change since the previous event, or as a remove
 * that takes effect on touch-up. The three handle bitmaps must be set through the setters before
 * any selected sticker is drawn or touched, because drawing and hit-testing read their sizes.
 */
package com.quabelio.marathiphotoframe.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the stickers over the photo. A selected sticker shows three handles: remove at its top
 * left corner (tap), rotate at its top right and zoom at its bottom right (drag). Dragging the
 * sticker itself moves it. Touches that hit no sticker deselect all and go on to the views below.
 */
public class StickerLayout extends View {

    /**
     * The values double as indexes. A handle h sits at corners[(h - 1) * 2] and corners[(h - 1) *
     * 2 + 1], so REMOVE (1) is the top left corner, ROTATE (2) the top right and ZOOM (3) the
     * bottom right. MOVE (0) has no handle, and handles[0] is never set.
     */
    private static final int MOVE = 0, REMOVE = 1, ROTATE = 2, ZOOM = 3;

    /**
     * A new sticker starts selected; its matrix holds every move, turn and zoom made so far.
     */
    static class Sticker {
        final Bitmap bitmap;
        final Matrix matrix = new Matrix();
        boolean selected = true;

        Sticker(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Corners in view coordinates: top left, top right, bottom right, bottom left. */
        float[] corners() {
            // Example: a 100x50 bitmap translated by (10, 20) maps to (10,20), (110,20), (110,70)
            // and (10,70).
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            float[] points = {0, 0, w, 0, w, h, 0, h};
            matrix.mapPoints(points);
            return points;
        }
    }

    /**
     * List order is drawing order: the last sticker is painted on top, and touch-down searches
     * from the end, so the sticker on top takes the touch.
     */
    final ArrayList<Sticker> stickers = new ArrayList<>();
    private final Bitmap[] handles = new Bitmap[4];
    /**
     * The sticker under the current gesture, or null between gestures and when touch-down hit
     * nothing.
     */
    private Sticker active;
    private int mode;
    /**
     * The position of the previous event; moves are applied as the step from here, not from the
     * point where the gesture began.
     */
    private float lastX, lastY;

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomRes(int res) {
        handles[ZOOM] = BitmapFactory.decodeResource(getResources(), res);
    }

    public void setRemoveRes(int res) {
        handles[REMOVE] = BitmapFactory.decodeResource(getResources(), res);
    }

    public void setRotateRes(int res) {
        handles[ROTATE] = BitmapFactory.decodeResource(getResources(), res);
    }

    public void addSticker(int res) {
        // Deselects all other stickers first, so only the new one shows handles.
        getPreview();
        Sticker sticker = new Sticker(BitmapFactory.decodeResource(getResources(), res));
        // Centres the sticker in the view's current size; for example, in a 400x400 view a 100x60
        // bitmap is translated by (150, 170). Before layout, width and height are 0, and the
        // offsets come out negative.
        sticker.matrix.setTranslate((getWidth() - sticker.bitmap.getWidth()) / 2f,
                (getHeight() - sticker.bitmap.getHeight()) / 2f);
        stickers.add(sticker);
        invalidate();
    }

    /** Hides every sticker's handles, so that a capture shows the stickers alone. */
    public void getPreview() {
        for (Sticker sticker : stickers) {
            sticker.selected = false;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each sticker's handles are drawn right after that sticker, so a sticker higher in the
        // list paints over the handles of the ones below it.
        for (Sticker sticker : stickers) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
            if (sticker.selected) {
                float[] corners = sticker.corners();
                for (int handle = REMOVE; handle <= ZOOM; handle++) {
                    Bitmap icon = handles[handle];
                    // Centres each icon on its corner; a 40-pixel-wide icon starts 20 pixels left
                    // of the corner.
                    canvas.drawBitmap(icon, corners[handle * 2 - 2] - icon.getWidth() / 2f,
                            corners[handle * 2 - 1] - icon.getHeight() / 2f, null);
                }
            }
        }
    }

    /** The handle of the selected sticker at (x, y), else MOVE when (x, y) is on the sticker, else -1. */
    private int hit(Sticker sticker, float x, float y) {
        float[] corners = sticker.corners();
        // Handles are tested only on a selected sticker, and before the body. Each handle's hit
        // area is a circle whose radius is half the icon's width.
        for (int handle = REMOVE; sticker.selected && handle <= ZOOM; handle++) {
            if (Math.hypot(x - corners[handle * 2 - 2], y - corners[handle * 2 - 1]) <= handles[handle].getWidth() / 2f) {
                return handle;
            }
        }
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap space, so a rotated or scaled sticker is tested against
        // its own upright rectangle rather than its bounding box.
        sticker.matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.bitmap.getWidth()
                && point[1] <= sticker.bitmap.getHeight() ? MOVE : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = null;
                // The search stops at the first hit. mode ends as that sticker's hit result, or as
                // -1 when none is hit.
                for (int i = stickers.size() - 1; i >= 0 && active == null; i--) {
                    mode = hit(stickers.get(i), x, y);
                    if (mode >= 0) {
                        active = stickers.get(i);
                    }
                }
                // Deselecting everything and then reselecting only the active sticker leaves at
                // most one sticker showing handles.
                getPreview();
                if (active == null) {
                    // Returning false on touch-down means this view gets no more events from the
                    // gesture, so they can go to the views beneath it.
                    return false;
                }
                active.selected = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (active == null) {
                    break;
                }
                // The centre is recomputed in view space on every move, so zoom and rotate pivot
                // about where the sticker is now.
                float[] centre = {active.bitmap.getWidth() / 2f, active.bitmap.getHeight() / 2f};
                active.matrix.mapPoints(centre);
                if (mode == MOVE) {
                    active.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    // The ratio of the finger's distance from the centre now to its distance
                    // before; going from 50 to 60 pixels scales by 1.2 about the centre.
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1])
                            / Math.hypot(lastX - centre[0], lastY - centre[1]));
                    active.matrix.postScale(scale, scale, centre[0], centre[1]);
                } else if (mode == ROTATE) {
                    // The change in the finger's angle around the centre. Crossing the ±180° line
                    // gives a value close to ±360°, which still lands on the same angle. In REMOVE
                    // mode, moves change nothing.
                    double turn = Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(lastY - centre[1], lastX - centre[0]);
                    active.matrix.postRotate((float) Math.toDegrees(turn), centre[0], centre[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The sticker is removed only if the finger lifts while it is still on the remove
                // handle; sliding off the handle before lifting keeps the sticker.
                if (active != null && mode == REMOVE && hit(active, x, y) == REMOVE) {
                    stickers.remove(active);
                }
                active = null;
                break;
        }
        // Stored after every event, the down included, so the first move's step is measured from
        // the touch-down point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
