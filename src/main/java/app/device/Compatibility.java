package app.device;

/**
 * What the app needs from the devices it runs on.
 */
public class Compatibility {
    /**
     * One rule set per object, made with it and never replaced.
     */
    private final DeviceRules deviceRules = new DeviceRules();

    public DeviceRules getDeviceRules() {
        return deviceRules;
    }
}
