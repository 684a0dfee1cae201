/*
 * Image view that, when its drawable has a positive intrinsic width, takes the full width offered
 * by its parent and a height scaled to keep the drawable's proportions; otherwise it measures like
 * a normal image view.
 */
package com.prirotia.weblinks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            // The spec's size is used whatever its mode. Example: a 200x100 drawable at width 600
            // gives height 100*600/200 = 300.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int drawableWidth = d.getIntrinsicWidth();
            // Drawables without an intrinsic size report -1, and 0 would divide by zero, so both
            // fall back.
            if (drawableWidth > 0) {
                // Keep the drawable's aspect ratio at the measured width
                int height = d.getIntrinsicHeight() * width / drawableWidth;
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
