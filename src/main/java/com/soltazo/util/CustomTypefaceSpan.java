/*
 * Text span that draws its range with a given typeface on top of a text appearance style. An
 * optional scale shifts the baseline by a fraction of the font's descent.
 */
package com.soltazo.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

public class CustomTypefaceSpan extends TextAppearanceSpan {
    private final Typeface typeface;
    /**
     * 0 means no baseline shift; setTextScale turns it on.
     */
    private float textScale = 0;

    public CustomTypefaceSpan(Context context, Typeface typeface, int textStyle) {
        super(context, textStyle);
        this.typeface = typeface;
    }

    public void setTextScale(float scale) {
        textScale = scale;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // The shift is applied in both draw and measure so that layout and drawing agree. For
        // example, a descent of 10 px with scale 0.5 adds 5 to baselineShift.
        if (textScale != 0)
            paint.baselineShift += (int) (paint.descent() * textScale);
        applyTypeface(paint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
        if (textScale != 0)
            paint.baselineShift += (int) (paint.descent() * textScale);
        applyTypeface(paint, typeface);
    }

    /**
     * Fakes styles that the paint had but the new typeface lacks. For example, an old bold-italic
     * style (3) with a regular tf (0) gives fake 3, turning on fake bold and a -0.25 skew. A paint
     * with no typeface counts as style 0.
     */
    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
