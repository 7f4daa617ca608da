// Stand-in for GPUImage's colour-matrix filter: holds the intensity and the 4x4 matrix that the
// GPUImage stand-in applies.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorMatrixFilter extends GPUImageFilter {

    public final float intensity;
    /** Row major: each output channel of red, green, blue, alpha is a row times the input. */
    public final float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }
}
