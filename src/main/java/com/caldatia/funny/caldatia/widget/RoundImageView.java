/*
 * Clips an ImageView's drawing to a rounded rectangle. setBorderRadius turns dp into pixels and
 * setCorners picks which corners get that radius. Each onDraw builds the path from the view's
 * current size and clips the canvas to it before the image draws. With a zero radius or no corners
 * it draws as a plain ImageView.
 */
package com.caldatia.funny.caldatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners. The radius is given in dp; corners is a bitmask of the corners
 * to round (1 top left, 2 top right, 4 bottom right, 8 bottom left, 15 all).
 */
public class RoundImageView extends ImageView {
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_RIGHT = 4;
    public static final int CORNER_BOTTOM_LEFT = 8;
    public static final int CORNER_ALL = 15;

    /**
     * Both are reused across draws, so onDraw makes no new Path or RectF each frame.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radiusPx;
    /**
     * Bitmask of the CORNER_ flags; all four corners by default.
     */
    private int corners = CORNER_ALL;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Crops to fill unless the layout names a scale type.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    public void setBorderRadius(int radiusDp) {
        // Density scales dp to pixels: 8 dp at density 3 is 24 px.
        radiusPx = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setCorners(int corners) {
        // Bits above 15 have no effect, and 0 turns rounding off.
        this.corners = corners;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radiusPx <= 0 || corners == 0) {
            super.onDraw(canvas);
            return;
        }
        // Each flag gives its corner the radius or 0: corners 5 (top left and bottom right) gives
        // radii r, 0, r, 0.
        float tl = (corners & CORNER_TOP_LEFT) != 0 ? radiusPx : 0;
        float tr = (corners & CORNER_TOP_RIGHT) != 0 ? radiusPx : 0;
        float br = (corners & CORNER_BOTTOM_RIGHT) != 0 ? radiusPx : 0;
        float bl = (corners & CORNER_BOTTOM_LEFT) != 0 ? radiusPx : 0;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // addRoundRect takes x and y radius pairs clockwise from top left, which is why each
        // radius appears twice.
        clipPath.addRoundRect(bounds, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        // save and restore keep the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
