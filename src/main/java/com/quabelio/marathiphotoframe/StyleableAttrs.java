package com.quabelio.marathiphotoframe;

/**
 * Theme attributes read by the gallery adapters.
 */
public class StyleableAttrs {
    public static final int[] attributes = {android.R.attr.galleryItemBackground};
}
