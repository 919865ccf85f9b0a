package util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static string helpers shared by the whole app.
 */
public class StringUtils {
    /**
     * An optional minus sign and one or more digits; toInt reads the first such run anywhere in
     * the text.
     */
    private static final Pattern DIGITS = Pattern.compile("-?\\d+");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True when the text holds something other than white space. */
    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** "true", "1", "yes" and "on" in any case are true; empty text gives the default. */
    public static boolean toBoolean(String s, boolean defaultValue) {
        // Only null and "" give the default; text of only white space trims to "" and gives false.
        if (isEmpty(s))
            return defaultValue;
        String v = s.trim();
        return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on");
    }

    public static String booleanToString(boolean value) {
        return value ? "true" : "false";
    }

    /** The first run of digits in the text, so "E12" gives 12; 0 when there is none. */
    public static int toInt(String s) {
        return toInt(s, 0);
    }

    public static int toInt(String s, int defaultValue) {
        if (s != null) {
            Matcher m = DIGITS.matcher(s);
            // The minus counts, so "A-3" gives -3, while "E12" gives 12.
            if (m.find()) {
                try {
                    return Integer.parseInt(m.group());
                } catch (NumberFormatException e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /** True when the text is all digits. */
    public static boolean isInteger(String s) {
        // Unlike isNumeric, a minus sign fails here, so "-5" is not an integer.
        return isNotEmpty(s) && s.matches("\\d+");
    }

    /** Unicode composed form (NFC). */
    public static String normalize(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFC);
    }

    public static String[] split(String s, char separator) {
        // The separator is quoted so "." or "|" split literally; limit -1 keeps trailing empty
        // parts, so "a,,b," gives four parts. The text must not be null.
        return s.split(Pattern.quote(String.valueOf(separator)), -1);
    }

    /** Replaces the XML character entities with their characters. */
    public static String unescape(String s) {
        if (s == null)
            return null;
        // "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" and is not unescaped a second
        // time.
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * Compares two versions group by group as numbers, using the groups of the pattern; an empty
     * group counts as 0.
     */
    public static int compareVersions(String a, String b, Pattern pattern) {
        Matcher ma = pattern.matcher(a);
        Matcher mb = pattern.matcher(b);
        // Text the pattern does not match counts as all zeros, so it ties with "0.0" and sorts
        // below "1.0".
        boolean fa = ma.matches(), fb = mb.matches();
        int groups = Math.max(fa ? ma.groupCount() : 0, fb ? mb.groupCount() : 0);
        for (int i = 1; i <= groups; i++) {
            // A group that took no part in the match is null, which toInt reads as 0; with pattern
            // "(\d+)\.(\d+)(?:\.(\d+))?", "1.2" and "1.2.0" compare equal.
            int va = fa && i <= ma.groupCount() ? toInt(ma.group(i)) : 0;
            int vb = fb && i <= mb.groupCount() ? toInt(mb.group(i)) : 0;
            if (va != vb)
                return va < vb ? -1 : 1;
        }
        return 0;
    }

    /** The part of the file name after its last dot, or "". */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        // getFileName gives null only for a null path.
        if (name == null)
            return "";
        int dot = name.lastIndexOf('.');
        // No dot gives ""; "a.tar.gz" gives "gz", and ".hidden" gives "hidden".
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static boolean hasExtension(String path, String extension) {
        return getFileExtension(path).equalsIgnoreCase(extension);
    }

    /** The part of a path after its last slash. */
    public static String getFileName(String path) {
        if (path == null)
            return null;
        // Both slash kinds count; with neither, slash is -1 and the whole path is the name.
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(slash + 1);
    }

    /** True when the text is a whole number. */
    public static boolean isNumeric(String s) {
        return isNotEmpty(s) && s.matches("-?\\d+");
    }

    /** The number in the text, read as toInt reads it. */
    public static int parseNumber(String s) {
        return toInt(s);
    }

    /** Forward slashes, no "./" and no leading slash, as in "audio/kitab.wav". */
    public static String normalizePath(String path) {
        String result = path.replace('\\', '/');
        // Loops, so "././a" and "//a" are stripped completely.
        while (result.startsWith("./"))
            result = result.substring(2);
        while (result.startsWith("/"))
            result = result.substring(1);
        return result;
    }

    /** The first count characters. */
    public static String left(String s, int count) {
        // A count past the length gives the whole text; a negative count throws.
        return s.substring(0, Math.min(count, s.length()));
    }

    /** The last count characters. */
    public static String right(String s, int count) {
        // A count past the length gives the whole text.
        return s.substring(Math.max(0, s.length() - count));
    }

    /** The text encoded for a URL, with spaces as "%20". */
    public static String encode(String s) {
        try {
            // URLEncoder writes spaces as "+" and a literal plus as "%2B", so this replace changes
            // only spaces.
            return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /** The path without the extension of its file name. */
    public static String removeExtension(String path) {
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash, so "dir.v1/readme" is kept whole and "a/b.txt"
        // gives "a/b".
        return (dot > Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'))) ? path.substring(0, dot) : path;
    }

    public static boolean isPopulated(String s) {
        return hasText(s);
    }

    public static int toNumber(String s) {
        return toInt(s);
    }

    /** The number with leading zeros up to the given count of digits. */
    public static String formatNumber(int value, int digits) {
        StringBuilder text = new StringBuilder(Integer.toString(value));
        // Longer text is kept whole: 7 with 3 digits gives "007", 12345 with 3 stays "12345".
        while (text.length() < digits)
            text.insert(0, '0');
        return text.toString();
    }

    /** The text with zeros added at the end up to the given length. */
    public static String padToLength(String s, int length) {
        StringBuilder text = new StringBuilder(s);
        // Zeros go at the end: "12" to length 4 gives "1200"; longer text is kept whole.
        while (text.length() < length)
            text.append('0');
        return text.toString();
    }

    /** The text in groups of the given size separated by spaces, as "ab cd e". */
    public static String formatGroups(String s, int size) {
        StringBuilder text = new StringBuilder();
        // The size must be at least 1; the last group may be shorter, so "abcde" in twos gives "ab
        // cd e".
        for (int i = 0; i < s.length(); i += size) {
            if (i > 0)
                text.append(' ');
            text.append(s, i, Math.min(s.length(), i + size));
        }
        return text.toString();
    }

    /** The last part of a page address, as "I-3" from "file:///android_asset/I-3". */
    public static String extractId(String url) {
        // With no slash, lastIndexOf gives -1 and the whole text is returned.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The link that a page address stands for, decoded: "A-audio/x.wav" from ".../A-audio%2Fx.wav". */
    public static String normalizeLink(String url) {
        try {
            // The address is split before decoding, so an encoded "%2F" stays in the last part and
            // then becomes a slash. URLDecoder also turns "+" into a space.
            return java.net.URLDecoder.decode(extractId(url), "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return extractId(url);
        }
    }

    /** The file name that a download address ends with. */
    public static String decodeName(String key) {
        return getFileName(key);
    }
}
