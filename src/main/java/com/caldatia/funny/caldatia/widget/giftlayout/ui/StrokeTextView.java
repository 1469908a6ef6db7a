/*
 * Draws its text twice in onDraw, first as a dark outline and then filled in the text's own colour
 * over it. setValue is how gift counts reach it.
 */
package com.caldatia.funny.caldatia.widget.giftlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn with a dark outline around its glyphs. It shows a gift count as "x" and the
 * value.
 */
public class StrokeTextView extends TextView {
    /**
     * Kept alongside the text so callers can read the number without parsing it back out of the
     * text.
     */
    private int value;
    /**
     * True during the outline pass and the colour restore, so invalidate ignores the colour
     * changes made while drawing.
     */
    private boolean drawingStroke;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        // Example: setValue(12) shows "x12".
        setText("x" + value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline pass draws the text thick in the stroke colour; the normal pass fills it.
        Paint paint = getPaint();
        int textColor = getCurrentTextColor();
        // The flag is raised before setTextColor, whose invalidate would otherwise schedule
        // another draw on every frame.
        drawingStroke = true;
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width scales with the text: 40 px text gives a 5 px outline.
        paint.setStrokeWidth(getTextSize() / 8f);
        setTextColor(Color.DKGRAY);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // The original colour is restored while the flag is still set, so this change does not
        // cause a redraw either.
        setTextColor(textColor);
        drawingStroke = false;
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        // setTextColor inside onDraw would otherwise ask for another frame.
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
