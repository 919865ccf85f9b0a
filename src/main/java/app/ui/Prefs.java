/*
 * Keeps an ordered list of string settings plus a hash index by key for faster reads, with typed
 * helpers that read and write through the Setting objects. Each helper either adds through
 * addEntry or changes a found Setting in place, so the index refers to the same objects the list
 * holds. Lookups that miss the index fall back to scanning the list.
 */
package app.ui;

import util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Prefs extends ArrayList<Setting>
{
  private Map<String, Setting> index;

  public Prefs()
  {
    super();
    initIndex();
  }

  private void initIndex()
  {
    index = new HashMap<String, Setting>();
  }

  public Setting addEntry(String key, String value)
  {
    Setting setting = new Setting(key, value);
    // The list keeps every entry, so a key added twice appears twice here although only one is
    // reachable by name.
    add(setting);
    // A key that is added again makes the index point at the newest entry.
    index.put(key, setting);
    return setting;
  }

  /**
   * Changes the value inside an existing Setting instead of replacing it, so the index still
   * refers to the object in the list.
   */
  public Setting setOrAdd(String key, String value)
  {
    Setting setting = findByName(key);
    if (setting == null) setting = addEntry(key, value);
    else setting.setValue(value);
    return setting;
  }

  public Setting setBoolean(String key, boolean value)
  {
    String sval = StringUtils.booleanToString(value);
    return setOrAdd(key, sval);
  }

  public Setting findByName(String nam)
  {
    Setting setting = index.get(nam); // faster access
    if (setting == null) {            // fall back to a linear search by key
      for (Setting s : this) {
        if (nam.equals(s.getKey())) {
          setting = s;
          break;
        }
      }
    }
    return setting;
  }

  /**
   * False when the key is missing, so a missing setting and one stored as false read the same.
   */
  public boolean getBoolean(String nam)
  {
    boolean result = false;
    Setting setting = findByName(nam);
    if (setting != null) result = setting.getBoolean();
    return result;
  }

  @Override
  public boolean equals(Object o)
  {
    boolean result = false;
    if (o instanceof Prefs) {
      Prefs other = (Prefs)o;
      // Sizes must match, then every key here must be found in the other with an equal value;
      // order is ignored.
      result = (other.size() == size());
      if (result) {
        for (Setting s : this) {
          Setting otherSetting = other.findByName(s.getKey());
          if (otherSetting == null || !s.getValue().equals(otherSetting.getValue())) result = false;
        }
      }
    }
    return result;
  }

  /**
   * 0 when the key is missing.
   */
  public int getInt(String nam)
  {
    int result = 0;
    Setting setting = findByName(nam);
    if (setting != null) result = setting.getInt();
    return result;
  }

  public String getString(String nam) { return getStringOrDefault(nam, ""); }
  /**
   * The default is used only when no setting exists; a stored empty string is returned as it is.
   */
  public String getStringOrDefault(String nam, String defaultValue)
  {
    String result = defaultValue;
    Setting setting = findByName(nam);
    if (setting != null) result = setting.getValue();
    return result;
  }

  /**
   * Reports the stored value, not whether the key exists: a key holding false gives false.
   */
  public boolean hasBoolean(String key)
  {
    return getBoolean(key);
  }

  /**
   * An existing Setting is changed through its own setBoolean; otherwise the literal "true" or
   * "false" is added as a new entry.
   */
  public void putBoolean(String key, boolean value) {
    Setting setting = findByName(key);
    if (setting != null) {
      setting.setBoolean(value);
    } else {
      addEntry(key, value ? "true" : "false");
    }
  }

  public void putString(String key, String value)
  {
    setOrAdd(key, value);
  }
}
