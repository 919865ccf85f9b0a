package app.base;

import android.app.Activity;

/**
 * Asks for runtime permissions on behalf of an activity. The device ids that the app reads need
 * none, so nothing asks yet.
 */
public class PermissionChecker {
    /**
     * The activity is not kept; nothing here asks for anything.
     */
    public PermissionChecker(Activity activity) {
    }
}
