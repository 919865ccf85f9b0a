package support;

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
        if (color == null || !color.startsWith("#") || color.length() != 7)
            return color;
        int rgb = Integer.parseInt(color.substring(1), 16);
        double amount = (StringUtils.toInt(shade, 500) - 500) / 500.0;
        int target = amount < 0 ? 255 : 0;
        double weight = Math.min(1.0, Math.abs(amount));
        int result = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int channel = (rgb >> shift) & 0xFF;
            channel = (int) Math.round(channel + (target - channel) * weight);
            result |= channel << shift;
        }
        return String.format("#%06X", result);
    }
}
