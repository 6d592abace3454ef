/*
 * Stand-in for GPUImage under its 1.x package names, which no registry here serves (2.x moved the
 * filters and renders with OpenGL, which the host lacks). It applies the filters on the CPU, to
 * each pixel of the bitmap, with the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

/** Applies its filters one after the other, in the order they were added. */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        if (filters != null) {
            this.filters.addAll(filters);
        }
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    void apply(float[] rgb) {
        for (GPUImageFilter filter : filters) {
            filter.apply(rgb);
        }
    }
}
