/*
 * A text span that sets a typeface and an optional size on the paint, for both measuring and
 * drawing.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * Draws text in a typeface and, when given, at a size in scaled pixels.
 */
public class FontSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    private final float textSize;

    public FontSpan(Typeface typeface) {
        this.typeface = typeface;
        this.textSize = 0;
    }

    public FontSpan(Typeface typeface, Context context, float fontSize) {
        this.typeface = typeface;
        // The size is given in scaled pixels and converted to pixels with the display metrics,
        // e.g. 16 sp at a scale of 2 gives 32 px; zero or less keeps 0.
        this.textSize = fontSize > 0 ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize,
                context.getResources().getDisplayMetrics()) : 0;
    }

    private void apply(TextPaint paint) {
        if (typeface != null)
            paint.setTypeface(typeface);
        // A null typeface or a zero size leaves the paint's own value.
        if (textSize > 0)
            paint.setTextSize(textSize);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }
}
