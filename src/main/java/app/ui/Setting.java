/*
 * Stores one key and its value as text, with boolean and integer views over the same string.
 */
package app.ui;

import util.StringUtils;

public class Setting {
    public Setting(String aKey, String aValue) {
        key = aKey;
        value = aValue;
    }

    public boolean getBoolean() {
        // "true" matches in any case, but "1", "on" and "yes" match only exactly, so "ON" reads as
        // false.
        return (value.equalsIgnoreCase("true") || value.equals("1") || value.equals("on") || value.equals("yes"));
    }

    public int getInt() {
        return StringUtils.toInt(value, 0);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setBoolean(boolean isEnabled) {
        this.value = isEnabled ? "true" : "false";
    }

    public void setValue(String aValue) {
        value = aValue;
    }

    private String key;
    private String value;
}
