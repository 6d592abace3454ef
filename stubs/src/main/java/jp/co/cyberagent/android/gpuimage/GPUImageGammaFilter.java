/*
 * Stand-in for GPUImage under its 1.x package names, which no registry here serves (2.x moved the
 * filters and renders with OpenGL, which the host lacks). It applies the filters on the CPU, to
 * each pixel of the bitmap, with the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

/** Raises each channel to the power gamma: below 1 brightens, above 1 darkens. */
public class GPUImageGammaFilter extends GPUImageFilter {
    private float gamma;

    public GPUImageGammaFilter(float gamma) {
        this.gamma = gamma;
    }

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }

    @Override
    void apply(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (float) Math.pow(rgb[i], gamma);
        }
    }
}
