package support;

import android.content.Context;

/**
 * Paths of media files.
 */
public class PathUtils {
    /** The two parts with one slash between them. */
    public static String join(String first, String second) {
        // A null or empty part gives the other part unchanged.
        if (first == null || first.isEmpty())
            return second;
        if (second == null || second.isEmpty())
            return first;
        // "media/" and "/a.png" give "media/a.png".
        return first.replaceAll("/+$", "") + "/" + second.replaceAll("^/+", "");
    }

    /** The path of a media file in the app's assets: in the folder unless it names a folder itself. */
    public static String resolve(Context context, String fileName, String folder) {
        // Any slash in the name, even a leading one, makes it be used as it is, without the
        // folder.
        return fileName.contains("/") ? fileName : join(folder, fileName);
    }
}
