/*
 * Sizes an ImageView from its drawable's aspect ratio when the parent gives only one dimension. A
 * zero width or height in the measure specs is worked out from the other one and the drawable's
 * intrinsic size. If anything throws, the framework's own measuring takes over.
 */
package com.prirotia.weblinks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			Drawable drawable = getDrawable();
			// With no drawable the view takes no space at all.
			if (drawable == null) {
				setMeasuredDimension(0, 0);
			} else {
				int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
				int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
				// MeasureSpec.getSize ignores the mode, so a zero size, as an UNSPECIFIED spec
				// commonly carries, is what triggers the derivation below.
				if (measuredHeight == 0 && measuredWidth == 0) {
					setMeasuredDimension(measuredWidth, measuredHeight);
				} else if (measuredHeight == 0) {
					// For example, a 300-pixel width and a 200x100 drawable give 300 * 100 / 200 =
					// 150. A zero intrinsic width throws ArithmeticException, which the catch
					// turns into default measuring.
					measuredHeight = measuredWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
					setMeasuredDimension(measuredWidth, measuredHeight);
				} else if (measuredWidth == 0) {
					measuredWidth = measuredHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
					setMeasuredDimension(measuredWidth, measuredHeight);
				} else {
					setMeasuredDimension(measuredWidth, measuredHeight);
				}
			}
		} catch (Exception e) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
