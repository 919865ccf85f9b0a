/*
 * Declares two native font methods that depend on libraries loaded in the static block.
 * graphite2an is loaded first, then grload4 on API 17 or lower or grload43 on API 18.
 */
package org.renvaren.palaso;

import android.os.Build;

public class Graphite
{
    public static native Object addFontResource(Object fontLoader, String fontPath, String dirPath,
         int langId, String postscriptName, String fullFontName);
    public static native void loadGraphite();

    // The Graphite libraries are only loaded on API level 18 and below.
    static
    {
        if (Build.VERSION.SDK_INT <= 18)
        {
            System.loadLibrary("graphite2an");

            if (Build.VERSION.SDK_INT <= 17)
                System.loadLibrary("grload4");
            else
                System.loadLibrary("grload43");
        }
    }
}
