/*
 * Stand-in for GPUImage under its 1.x package names, which no registry here serves (2.x moved the
 * filters and renders with OpenGL, which the host lacks). It applies the filters on the CPU, to
 * each pixel of the bitmap, with the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

/** Spreads each channel away from mid grey by the contrast factor (1 leaves it as it is). */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    void apply(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 0.5f) * contrast + 0.5f;
        }
    }
}
