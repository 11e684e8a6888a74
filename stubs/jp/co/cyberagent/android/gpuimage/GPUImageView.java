// Stand-in for the GPU image library's view (a renderer, and OpenGL does not run here): it draws
// nothing, and capture() returns the set image with the filter's blur done on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

public class GPUImageView extends View {

	private Bitmap image;
	private GPUImageFilter filter;

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	/** @return the filtered image, or null while no image is set */
	public Bitmap capture() throws InterruptedException {
		if (image == null) {
			return null;
		}
		int radius = filter instanceof GPUImageGaussianBlurFilter
				? Math.round(4 * ((GPUImageGaussianBlurFilter) filter).blurSize) : 0;
		int w = image.getWidth(), h = image.getHeight();
		int[] pixels = new int[w * h];
		image.getPixels(pixels, 0, w, 0, 0, w, h);
		// A box blur along the rows, then along the columns.
		pixels = blur(blur(pixels, h, w, 1, w, radius), w, h, w, 1, radius);
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Averages each pixel with its neighbours up to radius away along lines of len pixels. */
	private static int[] blur(int[] in, int lines, int len, int step, int lineStep, int radius) {
		int[] out = new int[in.length];
		int[] sum = new int[4];
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int from = Math.max(0, i - radius), to = Math.min(len - 1, i + radius);
				Arrays.fill(sum, 0);
				for (int k = from; k <= to; k++) {
					int c = in[line * lineStep + k * step];
					for (int ch = 0; ch < 4; ch++) {
						sum[ch] += (c >>> (8 * ch)) & 0xff;
					}
				}
				int c = 0;
				for (int ch = 0; ch < 4; ch++) {
					c |= sum[ch] / (to - from + 1) << (8 * ch);
				}
				out[line * lineStep + i * step] = c;
			}
		}
		return out;
	}
}
