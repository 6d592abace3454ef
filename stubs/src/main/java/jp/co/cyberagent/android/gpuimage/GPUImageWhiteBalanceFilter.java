/*
 * Stand-in for GPUImage under its 1.x package names, which no registry here serves (2.x moved the
 * filters and renders with OpenGL, which the host lacks). It applies the filters on the CPU, to
 * each pixel of the bitmap, with the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Shifts the colour temperature: 5000 K leaves the picture as it is, a higher value warms it (more
 * red, less blue), a lower one cools it.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private static final float NEUTRAL = 5000f;
    /** Kelvin away from neutral for the largest shift, a third of the channel's range. */
    private static final float FULL_SHIFT = 9000f;
    private float temperature = NEUTRAL;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    void apply(float[] rgb) {
        float shift = (temperature - NEUTRAL) / FULL_SHIFT / 3f;
        rgb[0] += shift;
        rgb[2] -= shift;
    }
}
