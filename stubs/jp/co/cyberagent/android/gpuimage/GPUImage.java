// Stand-in for GPUImage, whose OpenGL ES renderer does not run here: it applies the filter's
// colour matrix to each pixel on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** A new bitmap with the filter applied, mixed with the original by its intensity; the source stays. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (filter instanceof GPUImageColorMatrixFilter) {
            float[] m = ((GPUImageColorMatrixFilter) filter).colorMatrix;
            float intensity = ((GPUImageColorMatrixFilter) filter).intensity;
            for (int p = 0; p < pixels.length; p++) {
                int c = pixels[p];
                float[] in = {Color.red(c) / 255f, Color.green(c) / 255f, Color.blue(c) / 255f, Color.alpha(c) / 255f};
                int[] out = new int[4];
                for (int row = 0; row < 4; row++) {
                    float v = m[row * 4] * in[0] + m[row * 4 + 1] * in[1] + m[row * 4 + 2] * in[2] + m[row * 4 + 3] * in[3];
                    v = in[row] + (v - in[row]) * intensity;
                    out[row] = Math.round(Math.max(0, Math.min(1, v)) * 255);
                }
                pixels[p] = Color.argb(out[3], out[0], out[1], out[2]);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
