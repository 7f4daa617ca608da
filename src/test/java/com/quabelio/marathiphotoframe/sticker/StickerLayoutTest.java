/*
 * Robolectric tests that drive StickerLayout through a live Edit_Activity. openWithSticker builds
 * the activity, taps the ivopacity view and then gallery item 3 to add one sticker, and drag sends
 * one down, move and up gesture. The tests then follow the sticker's corners() array of x,y pairs:
 * c[0..1] and c[4..5] are opposite corners, so their midpoint is the centre.
 */
package com.quabelio.marathiphotoframe.sticker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.quabelio.marathiphotoframe.Edit_Activity;
import com.quabelio.marathiphotoframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerLayoutTest {

    private StickerLayout openWithSticker() {
        Edit_Activity activity = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        // Runs the tasks queued on the main looper during setup before the clicks below.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ivopacity).performClick();
        activity.<Gallery>findViewById(R.id.stickergallery).performItemClick(null, 3, 3);
        return activity.findViewById(R.id.sticker_layout);
    }

    private static boolean drag(StickerLayout layout, float x, float y, float toX, float toY) {
        // Only the ACTION_DOWN result is returned, which shows whether the layout took the gesture
        // at all.
        boolean taken = layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
        return taken;
    }

    @Test
    public void stickerPanelAddsTheTappedStickerSelectedAndCentred() {
        StickerLayout layout = openWithSticker();
        assertEquals(1, layout.stickers.size());
        StickerLayout.Sticker sticker = layout.stickers.get(0);
        assertTrue(sticker.selected);
        float[] c = sticker.corners();
        assertEquals(layout.getWidth() / 2f, (c[0] + c[4]) / 2, 0.5);
    }

    @Test
    public void handlesMoveZoomRotateAndRemove() {
        StickerLayout layout = openWithSticker();
        StickerLayout.Sticker sticker = layout.stickers.get(0);
        float[] c = sticker.corners();
        // c[2] - c[0] is the edge length only while the sticker is unrotated, which holds here
        // before the rotate step.
        float size = c[2] - c[0], cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;

        drag(layout, cx, cy, cx + 10, cy + 20);
        assertEquals(c[0] + 10, sticker.corners()[0], 0.01);
        assertEquals(c[1] + 20, sticker.corners()[1], 0.01);
        cx += 10;
        cy += 20;

        c = sticker.corners();
        // The target is the corner mirrored out to twice its distance from the centre (centre 100,
        // corner 150, target 200), so the edge is expected to double.
        drag(layout, c[4], c[5], 2 * c[4] - cx, 2 * c[5] - cy);
        c = sticker.corners();
        assertEquals(2 * size, Math.hypot(c[2] - c[0], c[3] - c[1]), 0.1);

        // The target is c[2] turned 90 degrees about the centre, (cx - dy, cy + dx), so edge c0→c2
        // should end at 90 degrees.
        drag(layout, c[2], c[3], cx - (c[3] - cy), cy + (c[2] - cx));
        c = sticker.corners();
        assertEquals(90, Math.toDegrees(Math.atan2(c[3] - c[1], c[2] - c[0])), 0.1);

        // getPreview clears the selection, so a tap at (1,1) is not taken, and tapping the centre
        // selects the sticker again.
        layout.getPreview();
        assertFalse(sticker.selected);
        assertFalse(drag(layout, 1, 1, 1, 1));
        drag(layout, cx, cy, cx, cy);
        assertTrue(sticker.selected);
        c = sticker.corners();
        // Tapping corner c[0] of the selected sticker removes it.
        drag(layout, c[0], c[1], c[0], c[1]);
        assertTrue(layout.stickers.isEmpty());
    }
}
