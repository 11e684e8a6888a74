// Stand-in for the GPU image library's filter (OpenGL does not run here): on its own it changes
// nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
