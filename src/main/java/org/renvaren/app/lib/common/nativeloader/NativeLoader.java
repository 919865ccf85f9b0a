/*
 * Loads a native library and passes configuration bytes and a mode to its initMobile entry point.
 * A non-empty libraryPath is loaded by file path; otherwise the library is found by name.
 * initialize loads first because calling a native method before its library is loaded throws
 * UnsatisfiedLinkError.
 */
package org.renvaren.app.lib.common.nativeloader;

import util.StringUtils;

public class NativeLoader
{
    private static String libraryPath;
    private static boolean loaded;

    public static void initialize(byte[] configuration, int mode)
    {
        loadLibrary();

        initMobile(configuration, mode);
    }

    // Loads the native library once, from an explicit path when one is set.
    private static void loadLibrary()
    {
        if (!loaded)
        {
            if (StringUtils.isNotEmpty(libraryPath))
            {
                System.load(libraryPath);
            }
            else
            {
                System.loadLibrary("fntmangr");
            }
            loaded = true;
        }
    }

    public static native void initMobile(byte[] configuration, int mode);
}
