package app.base;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * The identifiers of this device that the access rules check: its Android id. Reading it needs
 * no runtime permission.
 */
public class ContentResIds {
    private final Context context;

    public ContentResIds(Context context) {
        this.context = context;
    }

    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        // ANDROID_ID may be null or empty, which adds no id and leaves the list empty.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.hasText(androidId))
            ids.add(androidId);
        return ids;
    }

    public boolean hasDeviceIds() {
        // Reads the id again on each call; nothing is cached.
        return !getDeviceIds().isEmpty();
    }

    public boolean requiresPermission() {
        // Always false, and hasPermission always true, because ANDROID_ID needs no runtime
        // permission.
        return false;
    }

    public boolean hasPermission(PermissionChecker checker) {
        return true;
    }

    /** No permission is needed, so the access check runs again at once. */
    public void requestPermission(PermissionChecker checker) {
    }
}
