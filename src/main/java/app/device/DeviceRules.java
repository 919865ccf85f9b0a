package app.device;

/**
 * The Android versions on which fonts need the native Graphite support: 4.2 and 4.3 (API 17 and
 * 18).
 */
public class DeviceRules {
    public boolean appliesTo(int sdkInt) {
        // Exactly API 17 and 18; older and newer versions both give false.
        return sdkInt == 17 || sdkInt == 18;
    }
}
