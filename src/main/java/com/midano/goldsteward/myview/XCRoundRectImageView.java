/*
 * Clips the image to a rounded rectangle the size of the view before the normal ImageView drawing
 * runs.
 */
package com.midano.goldsteward.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆角图片: 绘制前按 10dp 圆角裁剪. */
public class XCRoundRectImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius scales with screen density: 10 dp is 20 px at density 2.0 and 30 px at
        // density 3.0.
        float r = 10 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        // The path and rect are reused on every draw, so the path must be reset before the new
        // shape is added.
        path.reset();
        path.addRoundRect(rect, r, r, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
