/*
 * Keeps access-control state for the app: the access mode, several codes, device id, PIN,
 * permissions, settings and collections, plus a table of CSS rules kept in step with the mode. The
 * constructor builds the collections in ANY_DEVICE mode, seeds default settings and runs
 * applyStyles, and setDeviceType runs applyStyles again. For each STYLE_RULES row, applyStyles
 * adds the style if the row's flags match the current mode and the style is missing. It removes
 * the style if the flags do not match and the style exists.
 */
package app.ui;

import app.events.EventRecorder;
import app.style.StyleList;
import app.style.TitleStyle;
import util.StringUtils;

import java.security.SecureRandom;

public class AccessConfig {
    /**
     * One SecureRandom shared by every instance; generateCode is its only user here.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Each row is {mode flags, CSS selector, usage name, CSS declarations}. matchesMode keeps a
     * row in REGISTER mode if its flags contain "R" and in CODE_REQUIRED mode if they contain "C";
     * "-" matches neither. So "CR" rows apply in both modes, "C-" rows only in code mode and "-R"
     * rows only in register mode.
     */
    private static final String[][] STYLE_RULES = new String[][] {
        { "C-", "body.user-access", "Body for User Access", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;" },
        { "CR", "body.user-add", "Body for Add User", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;" },
        { "-R", "body.user-registered", "Body for User Registered", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;" },
        { "C-", "body.user-list", "Body for Users List", "font-family: sans-serif;" },
        { "CR", "div.image-block", "Image block", "text-align: center;" },
        { "CR", "img.top-image", "Top image", "margin-left: auto; margin-right: auto; margin-bottom: 10px; width: 50%;" },
        { "CR", "div.title", "Title", "padding-top: 0.4em; padding-bottom: 0.9em; font-size: 120%; font-weight: bold; text-align: center;" },
        { "CR", "div.message-top", "Message (top)", "padding-top: 0.0em; padding-bottom: 0.0em;" },
        { "CR", "div.message-bottom", "Message (bottom)", "padding-top: 0.9em; padding-bottom: 0.2em;" },
        { "CR", "div.text-line", "Line with text", "padding-top: 0.4em;" },
        { "CR", "div.blank-line", "Blank line", "padding-top: 0;" },
        { "C-", "span.device-id", "Device ID", "font-size: 120%; font-weight: bold;" },
        { "C-", "span.access-code", "Access Code", "font-size: 130%; font-weight: bold;" },
        { "CR", "div.input-form", "Input Form", "padding-top: 0; padding-bottom: 20em;" },
        { "CR", "div.user-detail-title", "User Detail Title", "font-weight: bold; padding-top: 1em; padding-bottom: 0.2em;" },
        { "CR", "div.user-detail-description", "User Detail Description", "padding-top: 0em; padding-bottom: 0.3em; font-size: 90%;" },
        { "CR", "input.user-detail-input", "User Detail Input", "width: 100%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;" },
        { "CR", "input.user-detail-input:focus", "User Detail Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;" },
        { "CR", "select.user-detail-list", "User Detail List", "width: 100%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;" },
        { "CR", "select.user-detail-list:focus", "User Detail List Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;" },
        { "CR", "span.input-field", "Input Field Span", "display: block; overflow: hidden;" },
        { "C-", "#input-device-id", "Device ID Input", "width: 90%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;" },
        { "C-", "#input-device-id:focus", "Device ID Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;" },
        { "C-", "#input-access-code", "Access Code Input", "width: 90%; margin-top: 0.3em; font-size: 140%; padding-left: 0.5em; padding-right: 0.5em; border:none; border-bottom: 2px solid #D0D0D0;" },
        { "C-", "#input-access-code:focus", "Access Code Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;" },
        { "-R", "div.button-block-center", "Button block (center)", "margin-top: 1em; text-align: center;" },
        { "CR", "#submit-button", "Submit button", "margin-top: 1.2em; margin-left: 0.3em; color: #fff; background-color: PrimaryColor; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;" },
        { "CR", "#submit-button:focus", "Submit button (focused)", "outline: 0;" },
        { "-R", "#skip-button", "Skip button", "margin-top: 1.2em; margin-left: 0.3em; color: #000; background-color: #eee; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;" },
        { "-R", "#skip-button:focus", "Skip button (focused)", "outline: 0;" },
        { "-R", "#start-button", "Start button", "margin-top: 2em; color: #fff; background-color: PrimaryColor; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;" },
        { "CR", ".button1", "Button (one on line)", "width: 90%;" },
        { "-R", ".button2", "Button (two on line)", "width: 45%;" },
        { "C-", "div.user-block", "Users List Block", "background-color: AnnotationItemBackgroundColor; box-shadow: 0 1px 2px rgba(0,0,0,0.2); border-radius: 2px; border-bottom: 1px hidden #fff; margin: 0 0 10px 0; padding-top: 8px; padding-bottom: 8px; padding-left: 8px; padding-right: 8px" },
        { "C-", "div.user-date", "Users List Date", "width: 100%; text-align: right; font-weight:normal; font-size: 90%; color: gray; margin-top: 0.5em; padding-right: 12px;" },
        { "C-", "div.app-version", "App Version", "text-align: center; font-weight:normal; font-size: 90%; color: gray; margin-top: 2em;" },
    };

    // Rule flags: "C" applies in code-required mode, "R" in register mode
    private boolean matchesMode(String rules) {
        // Maps the current mode to the one flag letter it accepts.
        String ruleValue;
        switch (getDeviceType()) {
            case REGISTER:
                ruleValue = "R";
                break;
            case CODE_REQUIRED:
                ruleValue = "C";
                break;
            // ANY_DEVICE, RESTRICTED_DEVICES and CALCULATOR match no row, so in those modes
            // applyStyles removes every table style it finds and adds none.
            default:
                return false;
        }

        // A substring test: for "-R", REGISTER gives true and CODE_REQUIRED gives false.
        return rules.contains(ruleValue);
    }

    public AccessConfig() {
        // Must come first: the lines below write to settings and applyStyles reads getPrefs, and
        // both fields are null until initComponents assigns them.
        initComponents();
        // Stored as text ("8"); getAccessCodeLength reads it back as an int through getInt.
        settings.addEntry("access-code-length", Integer.toString(8));
        settings.addEntry("access-code-algorithm", "C");
        settings.putBoolean("require-internet", false);
        settings.addEntry("calc-code", "");

        // The mode is still ANY_DEVICE here, so this pass matches no row and adds no table style;
        // table styles appear once setDeviceType selects REGISTER or CODE_REQUIRED.
        applyStyles();

    }

    public void applyStyles() {
        for(String[] rule: STYLE_RULES) {
            String rules = rule[0];
            String cssName = rule[1];
            String usageName = rule[2];
            String cssValue = rule[3];

            // A row with an empty selector is not a style; its usage name goes to applyLabel
            // instead.
            if (StringUtils.isNotEmpty(cssName)) {
                TitleStyle style = getPrefs().findStyle(cssName);
                if (matchesMode(rules)) {
                    // Existing styles are left untouched, so repeated calls neither duplicate a
                    // style nor reset its CSS to the table value.
                    if (style == null) {
                        // Styles created from the table are marked as defaults.
                        getPrefs().addStyle(cssName, usageName, cssValue, "")
                                .setDefault(true);
                    }
                } else if (style != null) {
                    // Remove styles that do not apply to the current mode
                    getPrefs().removeStyle(style);
                }
            } else {
                getPrefs().applyLabel(usageName);
            }
        }
    }

    public int getAccessCodeLength() {
        return settings.getInt("access-code-length");
    }

    public String getCalcCode() {
        return getSettings().getString("calc-code");
    }

    public LinkCollection getUsers() {
        return users;
    }

    public Prefs getSettings() {
        return settings;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public LocalizedEntryList getHistory() {
        return history;
    }

    public AccessMode getDeviceType() {
        return deviceType;
    }

    /**
     * Lazily creates and caches a code. The first call with no current code stores a new
     * generateCode result, and later calls return that same value until setCurrentCode replaces
     * it. Setting it to an empty value makes the next call draw a fresh code.
     */
    public String getCurrentCode() {
        if (!hasCurrentCode()) {
            currentCode = generateCode();
        }
        return currentCode;
    }

    public String getPendingCode() {
        return pendingCode;
    }

    /**
     * nextInt(9000) yields 0 to 8999, and adding 1000 gives 1000 to 9999, so the code always has
     * four digits; for example 0 becomes "1000" and 8999 becomes "9999".
     */
    public String generateCode() {
        return String.valueOf(RANDOM.nextInt(9000) + 1000);
    }

    public StyleList getPrefs() {
        return prefs;
    }
    public EventRecorder getStats() {
        return stats;
    }

    public boolean hasAccessCode() {
        return StringUtils.isNotEmpty(accessCode);
    }

    public boolean hasCurrentCode() {
        return StringUtils.isNotEmpty(currentCode);
    }

    /**
     * Only RESTRICTED_DEVICES and CODE_REQUIRED need a code; the other modes keep the false
     * default. A null deviceType makes the switch throw NullPointerException.
     */
    public boolean requiresCode() {
        boolean requiresCode = false;
        switch(deviceType) {
            case RESTRICTED_DEVICES:
                requiresCode = true;
                break;
            case CODE_REQUIRED:
                requiresCode = true;
                break;

        }
        return requiresCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Restyles at once: switching from CODE_REQUIRED to REGISTER removes "C-" rows such as
     * span.device-id, adds "-R" rows such as #skip-button and leaves "CR" rows in place. A null
     * mode makes matchesMode throw NullPointerException.
     */
    public void setDeviceType(AccessMode deviceType) {
        this.deviceType = deviceType;
        applyStyles();
    }

    public void setCurrentCode(String theCode) {
        this.currentCode = theCode;
    }

    public void setPendingCode(String newCode) {
        this.pendingCode = newCode;
    }

    /**
     * Returns the live list, so callers that modify it change this object's permissions too.
     */
    public java.util.List<String> getPermissions() {
        return permissions;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public e1.UserDetailList getUserDetails() {
        return userDetails;
    }

    private void initComponents() {
        // New instances start in ANY_DEVICE; the codes, PIN and device id stay null until set.
        deviceType = AccessMode.ANY_DEVICE;
        users = new LinkCollection();
        settings = new Prefs();
        history = new LocalizedEntryList();
        prefs = new StyleList();
        stats = new EventRecorder();
    }

    private final java.util.List<String> permissions = new java.util.ArrayList<>();
    private final e1.UserDetailList userDetails = new e1.UserDetailList();
    private String pin;
    private String accessCode;
    private String currentCode;
    private String pendingCode;
    private String deviceId;
    private AccessMode deviceType;
    private LinkCollection users;
    private LocalizedEntryList history;
    /**
     * The names cross over: the Prefs object is held in settings and returned by getSettings,
     * while the StyleList is held in prefs and returned by getPrefs.
     */
    private Prefs settings;
    private StyleList prefs;
    private EventRecorder stats;
}
