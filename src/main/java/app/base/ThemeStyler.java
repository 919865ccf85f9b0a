package app.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import app.text.Book;
import support.ColorUtils;
import w0.FontDefinition;

/**
 * Applies the app's styles to views: the typeface of a style's font family (from the font files
 * in the assets' fonts folder), its size and its colours.
 */
public class ThemeStyler {
    public static final ThemeStyler INSTANCE = new ThemeStyler();

    /**
     * Keyed by font file name, so styles that share a file share one Typeface; not synchronized.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * Fonts need native support on Android 4.2 and 4.3 only, which this build does not have, so
     * the environment is ready exactly when the device needs none.
     */
    public boolean checkEnvironment(Activity activity, Book book) {
        // True on every version except API 17 and 18; the result is also recorded on the config.
        boolean ready = !book.getConfig().getCompatibility().getDeviceRules().appliesTo(android.os.Build.VERSION.SDK_INT);
        book.getConfig().setEnvironmentReady(ready);
        return ready;
    }

    /** The typeface of a style's font family, or null when the app has no file for it. */
    public Typeface getTypeface(Book book, String key, Context context) {
        String family = book.getConfig().getStyleValue(key, "font-family");
        // The family name is trimmed before lookup; a style without font-family gives null.
        FontDefinition font = (family != null) ? book.getConfig().getFontManager().findFont(family.trim(), "", "") : null;
        if (font == null || font.getFilename().isEmpty())
            return null;
        Typeface typeface = typefaces.get(font.getFilename());
        if (typeface == null) {
            try {
                // createFromAsset throws for a missing or bad file; that returns null and caches
                // nothing, so the next call tries again.
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font.getFilename());
            } catch (RuntimeException e) {
                return null;
            }
            typefaces.put(font.getFilename(), typeface);
        }
        return typeface;
    }

    public Typeface loadTypeface(Book book, String key, Context context) {
        return getTypeface(book, key, context);
    }

    /** The typeface (when given) and the style's font size. */
    public void applyStyle(Book book, TextView view, String key, Typeface typeface) {
        if (typeface != null)
            view.setTypeface(typeface);
        String size = book.getConfig().getStyleValue(key, "font-size");
        // A result of zero or less leaves the view's size unchanged; otherwise it is in scaled
        // pixels, so "14" gives 14sp.
        int points = util.StringUtils.toInt(size, 0);
        if (points > 0)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, points);
    }

    /** A title: the style's typeface, size and text colour. */
    public void styleTitle(Book book, TextView view, String key, Activity activity) {
        applyStyle(book, view, key, getTypeface(book, key, activity));
        // The view's current text colour is passed as the default for when the style gives none.
        view.setTextColor(ColorUtils.parseColor(book.getConfig().getStyleValue(key, "color"), view.getCurrentTextColor()));
    }
}
