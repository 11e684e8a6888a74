package com.pipcamerastudio.util;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * Tools for the GPU image filters
 */
public class GPUImageFilterTools {

	/**
	 * Sets a filter's value from a percentage mapped onto the filter's range.
	 */
	public static class FilterAdjuster {

		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/**
		 * For a Gaussian blur, 0 to 100 percent give a blur size of 0 to 1, and more percent give
		 * more in proportion.
		 */
		public void adjust(int percentage) {
			if (filter instanceof GPUImageGaussianBlurFilter) {
				((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0f, 1f));
			}
		}

		private float range(int percentage, float start, float end) {
			return (end - start) * percentage / 100f + start;
		}
	}
}
