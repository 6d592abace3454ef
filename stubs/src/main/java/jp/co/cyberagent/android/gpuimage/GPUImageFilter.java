/*
 * Stand-in for GPUImage under its 1.x package names, which no registry here serves (2.x moved the
 * filters and renders with OpenGL, which the host lacks). It applies the filters on the CPU, to
 * each pixel of the bitmap, with the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

/** A filter maps one pixel's red, green and blue (0..1) in place. */
public abstract class GPUImageFilter {
    abstract void apply(float[] rgb);
}
