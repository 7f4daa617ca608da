package com.quabelio.marathiphotoframe.data;

import android.graphics.Bitmap;

/**
 * The photo being edited, shared between the screens.
 */
public class ImageHolder {
    public static Bitmap bitmap;
}
