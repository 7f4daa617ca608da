/*
 * Static, mutable state that every screen reads and writes: the frame drawables and which of them
 * is chosen, the text and web addresses used for sharing, the font asset path, and the last
 * composed collage.
 */
package com.quabelio.marathiphotoframe;

import android.graphics.Bitmap;

/**
 * Settings and state shared between the screens.
 */
public class AppConfig {
    public static int[] frameIds = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4};
    public static int selectedFrame = 0;
    /**
     * Edit_Activity reads frameMode together with defaultFrame to pick the frame it opens with;
     * EditActivityTest shows which mode picks which frame.
     */
    public static int frameMode = 0;
    public static int defaultFrame = 0;
    public static String fontPath = "fonts/DejaVuSerifCondensed-Bold.ttf";
    public static String appName = "Photo Frame ";
    public static String appUrl = "https://play.google.com/store/apps/details?id=com.quabelio.marathiphotoframe";
    public static String moreAppsUrl = "https://play.google.com/store/search?q=pub:Quabelio&c=apps";
    /**
     * Must be set before Final_Activity starts, because that activity shows and compresses it
     * without checking for null.
     */
    public static Bitmap collageBitmap;
}
