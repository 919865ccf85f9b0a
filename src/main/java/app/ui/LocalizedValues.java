/*
 * Holds an ordered list of key-value strings for one locale, with lookups by exact key and
 * fallbacks for when a key is absent.
 */
package app.ui;

import util.StringUtils;
import java.util.ArrayList;

public class LocalizedValues extends ArrayList<LocalizedValue>
{
  public static String DEFAULT_KEY = "default";

  public LocalizedValues() { super(); }

  /**
   * Appends without checking the key, so repeated calls can leave duplicate keys; findByKey then
   * returns the earliest one.
   */
  public LocalizedValue addValue(String key, String value)
  {
    LocalizedValue entry = new LocalizedValue(key, value);
    add(entry);
    return entry;
  }

  /**
   * Updates the first entry with this key in place or appends a new one, so keys stay unique when
   * values are added only this way.
   */
  public LocalizedValue setValue(String key, String value)
  {
    LocalizedValue entry = findByKey(key);
    if (entry == null) entry = addValue(key, value);
    else entry.setValue(value);
    return entry;
  }

  /**
   * Empty string when the list is empty, whereas getValueFor gives null for a missing key.
   */
  public String getFirstValue()
  {
    String result = "";
    if (size() > 0) result = this.get(0).getValue();
    return result;
  }

  public String getFirstNonEmptyValue()
  {
    String result = "";
    for (LocalizedValue s : this) {
      if (StringUtils.isNotEmpty(s.getValue())) {
        result = s.getValue();
        break;
      }
    }
    return result;
  }

  public String getValueFor(String key)
  {
    String result = null;
    LocalizedValue item = findByKey(key);
    if (item != null) result = item.getValue();
    return result;
  }

  /**
   * Falls back in order: the requested key, then the key "default", then the first non-empty
   * value, then the empty string. Example: with only fr="" and es="hola", asking for "de" finds
   * neither "de" nor "default" and returns "hola".
   */
  public String getValueOrDefault(String key)
  {
    String result;
    LocalizedValue item = findByKey(key);
    if (item == null) {
      item = findByKey(DEFAULT_KEY);
      if (item == null) result = getFirstNonEmptyValue();
      else result = item.getValue();
    } else {
      result = item.getValue();
    }
    return result;
  }

  public LocalizedValue findByKey(String key)
  {
    LocalizedValue result = null;
    for (LocalizedValue s : this) {
      // Keys are compared case-sensitively, unlike locale names in LocalizedEntryList.
      if (s.getKey().equals(key)) {
        result = s;
        break;
      }
    }
    return result;
  }

  public boolean hasNonEmptyValue()
  {
    boolean result = false;
    for (LocalizedValue s : this) {
      if (StringUtils.isNotEmpty(s.getValue())) {
        result = true;
        break;
      }
    }
    return result;
  }

  public boolean hasKey(String key)
  {
    return (findByKey(key) != null);
  }

  @Override
  public boolean equals(Object o)
  {
    boolean result = false;
    if (o instanceof LocalizedValues) {
      LocalizedValues other = (LocalizedValues)o;
      // Lists of different sizes are never equal; with equal sizes order does not matter, so [a=1,
      // b=2] equals [b=2, a=1].
      result = (other.size() == size());
      if (result) {
        // Every key here must exist in the other list with an equal value.
        for (LocalizedValue s : this) {
          LocalizedValue otherValue = other.findByKey(s.getKey());
          if (otherValue == null || !s.getValue().equals(otherValue.getValue())) result = false;
        }
      }
    }
    return result;
  }
}
