package support;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import util.StringUtils;

/**
 * Colour helpers.
 */
public class ColorUtils {
    /**
     * A material-style shade of "#RRGGBB": 500 is the colour itself, lower shades mix it with
     * white and higher ones with black.
     */
    public static String getShade(String color, String shade) {
        // Anything that is not exactly "#RRGGBB", such as "#FFF" or a colour name, is returned
        // unchanged.
        if (color == null || !color.startsWith("#") || color.length() != 7)
            return color;
        // The six characters must be hex digits; parseInt throws for any other.
        int rgb = Integer.parseInt(color.substring(1), 16);
        // Shade 700 gives 0.4 toward black; shade 100 gives -0.8 toward white.
        double amount = (StringUtils.toInt(shade, 500) - 500) / 500.0;
        int target = amount < 0 ? 255 : 0;
        // Capped at 1, so shades of 0 and below give white and 1000 and above give black.
        double weight = Math.min(1.0, Math.abs(amount));
        int result = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int channel = (rgb >> shift) & 0xFF;
            // With shade 700 a channel of 200 becomes 200 - 200 * 0.4 = 120; with shade 100 a
            // channel of 100 becomes 100 + 155 * 0.8 = 224.
            channel = (int) Math.round(channel + (target - channel) * weight);
            result |= channel << shift;
        }
        // Always six upper-case hex digits after "#".
        return String.format("#%06X", result);
    }

    /** The colour of a CSS colour text, or the default when it is empty or not a colour. */
    public static int parseColor(String color, int defaultColor) {
        if (StringUtils.hasText(color)) {
            try {
                // Trimmed because Color.parseColor does not accept surrounding spaces.
                return Color.parseColor(color.trim());
            } catch (IllegalArgumentException e) {
                return defaultColor;
            }
        }
        return defaultColor;
    }

    public static int getOrDefault(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    public static ColorDrawable toColorDrawable(String color, int defaultColor) {
        return new ColorDrawable(parseColor(color, defaultColor));
    }

    /** Density-independent pixels in pixels of the screen. */
    public static int dpToPx(Context context, int dp) {
        // At density 2.0, 16 dp gives 32 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDimensionPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static Drawable getTintedDrawable(Context context, int resourceId, int color) {
        // mutate keeps the tint off other drawables loaded from the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, resourceId).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /** A picture from the app's assets, or null when it cannot be read. */
    public static Bitmap loadBitmap(AssetManager assets, String path) {
        // The stream is closed whether or not the picture decodes; decodeStream gives null for
        // data it cannot decode.
        try (InputStream stream = assets.open(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }
}
