// Replacement for an outside view (not served): a FrameLayout whose children show only where the
// mask, stretched to the layout's bounds, is opaque.
package com.christophesmet.android.views.maskableframelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaskableFrameLayout extends FrameLayout {

	private final Paint maskPaint = new Paint();
	private Drawable mask;

	public MaskableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setMask(Drawable mask) {
		this.mask = mask;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mask == null) {
			super.dispatchDraw(canvas);
			return;
		}
		int content = canvas.saveLayer(null, null);
		super.dispatchDraw(canvas);
		// The mask is drawn in a layer of its own, which keeps the children only where it is opaque.
		canvas.saveLayer(null, maskPaint);
		mask.setBounds(0, 0, getWidth(), getHeight());
		mask.draw(canvas);
		canvas.restoreToCount(content);
	}
}
