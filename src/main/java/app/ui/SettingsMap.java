/*
 * A string-to-string map with typed getters and putters that store every value as text.
 */
package app.ui;

import util.StringUtils;
import java.util.HashMap;

public class SettingsMap extends HashMap<String, String>
{
  public SettingsMap() { super(); }

  public boolean getBoolean(String name, boolean defaultValue)
  {
    boolean result = defaultValue;
    String value = get(name);
    // Only the exact text "true" reads as true, so "TRUE" gives false; a missing or empty value
    // gives the default.
    if (StringUtils.isNotEmpty(value)) result = value.equals("true");
    return result;
  }

  public int getInt(String name, int defaultValue)
  {
    int result = defaultValue;
    String value = get(name);
    // A non-numeric value such as "12a" makes Integer.parseInt throw NumberFormatException.
    if (StringUtils.isNotEmpty(value)) result = Integer.parseInt(value);
    return result;
  }

  public String getStringOrDefault(String name, String defaultValue)
  {
    String result = get(name);
    // Only a missing key or a stored null gets the default; a stored empty string is returned.
    if (result == null) result = defaultValue;
    return result;
  }

  public void putBoolean(String name, boolean value)
  {
    put(name, StringUtils.booleanToString(value));
  }

  public void putInt(String name, int value)
  {
    put(name, Integer.toString(value));
  }

  public void putString(String name, String value)
  {
    put(name, value);
  }
}
