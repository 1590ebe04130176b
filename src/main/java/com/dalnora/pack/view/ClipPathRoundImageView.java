/*
 * Draws its image inside a rounded rectangle by clipping the canvas to a path with curved corners
 * before the normal draw. The size is cached in onLayout and read in onDraw.
 */
package com.dalnora.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.appbox.baseutils.DensityUtils;
import com.dalnora.pack.BaseApplication;

public class ClipPathRoundImageView extends ImageView {
    /**
     * 16 dp, converted to pixels once with the application context's density.
     */
    private int cornerRadius = DensityUtils.dp2px(BaseApplication.getContext(), 16);

    float viewWidth;
    float viewHeight;

    public ClipPathRoundImageView(Context context) {
        this(context, null);
    }

    public ClipPathRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipPathRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // On API levels 11 to 17 canvas clipPath is not supported under hardware acceleration, so
        // those levels draw in a software layer.
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Skips clipping when the corners would overlap, e.g. a 40 px-high view with a 48 px
        // radius draws unclipped.
        if (viewWidth <= cornerRadius || viewHeight <= cornerRadius) {
            super.onDraw(canvas);
            return;
        }

        Path path = new Path();
        path.moveTo(cornerRadius, 0);
        path.lineTo(viewWidth - cornerRadius, 0);
        // Each corner is a quadratic curve with the view's corner as its control point; with width
        // 200 and radius 48 this bends from (152,0) to (200,48).
        path.quadTo(viewWidth, 0, viewWidth, cornerRadius);
        path.lineTo(viewWidth, viewHeight - cornerRadius);
        path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
        path.lineTo(cornerRadius, viewHeight);
        path.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
        path.lineTo(0, cornerRadius);
        path.quadTo(0, 0, cornerRadius, 0);

        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
