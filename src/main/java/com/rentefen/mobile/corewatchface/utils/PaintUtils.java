/*
 * Builds anti-aliased Paints for solid fills and for text; the text paint is built on a fill
 * paint, so the two set fill style and colour the same way.
 */
package com.rentefen.mobile.corewatchface.utils;

import android.graphics.Paint;
import android.graphics.Typeface;

public class PaintUtils {

    public static Paint createFillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    /**
     * Text is centred on the x it is drawn at.
     */
    public static Paint createTypePaint(Typeface typeface, float size, int color) {
        // Building on the fill paint gives text anti-aliasing and solid glyphs.
        Paint paint = createFillPaint(color);
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }
}
