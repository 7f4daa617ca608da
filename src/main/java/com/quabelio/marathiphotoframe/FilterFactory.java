package com.quabelio.marathiphotoframe;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The filter for each position of Edit_Activity's filter list, in the same order.
 */
public class FilterFactory {

    private static final float[] LUMA = {0.299f, 0.587f, 0.114f};

    /**
     * One look a row, from "Tropic" (position 1) to "Forest" (position 20): saturation, the red,
     * green and blue gains, and an offset added to each channel.
     */
    private static final float[][] LOOKS = {
            {1.3f, 1.0f, 1.1f, 0.9f, 0f},      // Tropic
            {0.9f, 1.1f, 1.0f, 0.85f, 0f},     // Valencia
            {0.8f, 1.1f, 1.0f, 0.8f, 0.05f},   // Nashville
            {0f, 1f, 1f, 1f, 0f},              // B&W
            {1.4f, 1.1f, 1.1f, 0.9f, -0.05f},  // Lomo
            {1.0f, 1.2f, 1.0f, 0.7f, 0f},      // Autumn
            {1.1f, 0.95f, 1.1f, 1.0f, 0f},     // Fresh
            {0.7f, 1.05f, 1.0f, 1.05f, 0f},    // Elegance
            {0.6f, 1.0f, 1.0f, 0.95f, 0.05f},  // Mellow
            {0.3f, 1.1f, 1.0f, 0.8f, 0f},      // Time
            {0.8f, 1.15f, 1.0f, 0.85f, 0.05f}, // Earlybird
            {1.0f, 0.6f, 0.6f, 0.6f, 0f},      // Dark
            {0.5f, 1.1f, 1.05f, 0.8f, 0.05f},  // Retro
            {0.9f, 0.8f, 0.9f, 1.2f, 0f},      // Twilight
            {0f, 1.2f, 1.2f, 1.2f, -0.1f},     // Inkwell
            {0.9f, 1.1f, 1.05f, 1.0f, 0.05f},  // Rise
            {1.2f, 0.9f, 1.0f, 1.1f, 0f},      // Myth
            {0.8f, 1f, 1f, 1f, 0.1f},          // Soft
            {1.1f, 1.1f, 0.95f, 1.05f, 0f},    // Sweet
            {1.0f, 0.85f, 1.15f, 0.85f, 0f},   // Forest
    };

    public static GPUImageFilter create(Context context, int position) {
        if (position == 0) {
            return new GPUImageFilter();
        }
        float[] look = LOOKS[position - 1];
        float[] matrix = new float[16];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                matrix[row * 4 + col] = look[row + 1] * ((1 - look[0]) * LUMA[col] + (row == col ? look[0] : 0));
            }
            // The alpha column: alpha is 1 for these photos, so this adds the offset.
            matrix[row * 4 + 3] = look[4];
        }
        matrix[15] = 1;
        return new GPUImageColorMatrixFilter(1f, matrix);
    }
}
