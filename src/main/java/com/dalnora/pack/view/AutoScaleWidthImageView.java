/*
 * Sizes the image view's height from its drawable's aspect ratio and the width the parent offers,
 * by rewriting the height spec before the normal measure pass runs.
 */
package com.dalnora.pack.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 根据固定的宽度, 以drawable的宽高比例来自动缩放高度
 */
public class AutoScaleWidthImageView extends AppCompatImageView {


    public AutoScaleWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        // A drawable with no width of its own, such as a plain colour, keeps the given height spec
        if (drawable != null && drawable.getMinimumWidth() > 0) {
            //计算出宽度和高度的比例
            final int dw = drawable.getMinimumWidth();
            final int dh = drawable.getMinimumHeight();
            final float ratio = (float) dh / (float) dw;
            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: a 400x200 drawable gives a ratio of 0.5, so a 1080 px width spec yields an
            // exact height of 540; the float product is truncated, not rounded.
            final int height = (int) ((float) width * ratio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
