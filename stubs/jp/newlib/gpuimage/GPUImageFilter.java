// Stand-in for the GPU image library's filter (OpenGL does not run here): on its own it changes
// nothing.
package jp.newlib.gpuimage;

public class GPUImageFilter {
}
