// Stand-in for the GPU image library's Gaussian blur: it holds the blur size, and GPUImageView
// blurs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {

	public float blurSize = 1f;

	public void setBlurSize(float blurSize) {
		this.blurSize = blurSize;
	}
}
