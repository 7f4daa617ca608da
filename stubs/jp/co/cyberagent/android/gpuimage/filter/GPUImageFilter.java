// Stand-in for GPUImage's base filter, which leaves the image unchanged.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
