/*
 * Fills its bounds with a background colour and draws the image, both clipped to a rounded
 * rectangle rebuilt from the current size on every draw. The radius and colour setters only store
 * the value and redraw.
 */
package com.dalnora.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.appbox.baseutils.DensityUtils;

public class RoundedImageView extends AppCompatImageView {
    /**
     * In pixels; starts at 16 dp, converted with the view's density.
     */
    private int radius;
    private int bgColor;
    private Paint paint;
    private RectF rectF;
    private Path clipPath;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        clipPath = new Path();
        rectF = new RectF();
        radius = DensityUtils.dp2px(getContext(), 16);
        // The background starts fully transparent.
        bgColor = 0x00FFFFFF;
        paint.setColor(bgColor);
    }

    public void setRadius(int radius) {
        // The value is in pixels and is used as both the x and the y corner radius.
        this.radius = radius;
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rectF.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // Painted before super.onDraw so that the colour shows through any transparent parts of
        // the drawable.
        canvas.drawRect(rectF, paint);
        super.onDraw(canvas);
    }
}
