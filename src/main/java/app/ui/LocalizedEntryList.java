/*
 * Stores one LocalizedEntry per locale and reads or writes localized strings by locale name and
 * key. Locale names are matched ignoring case, picking the first entry in list order, and putValue
 * creates a missing locale through getOrAddLocale before storing the value. The default language
 * starts as "en" and is only stored here; none of the lookups below read it.
 */
package app.ui;

import java.util.ArrayList;

public class LocalizedEntryList extends ArrayList<LocalizedEntry>
{
  private String defaultLanguage;

  public LocalizedEntryList()
  {
    super();
    defaultLanguage = "en";

    LocalizedEntry entry = new LocalizedEntry("");
  }

  public LocalizedEntry addLocale(String name)
  {
    LocalizedEntry entry = new LocalizedEntry(name);
    add(entry);
    return entry;
  }

  public void putValue(String key, String locale, String value)
  {
    LocalizedEntry entry = getOrAddLocale(locale);
    entry.putValue(key, value);
  }

  /**
   * Null when no locale matches, but the empty string when the locale exists with no values.
   */
  public String getFirstValue(String name)
  {
    String result = null;
    LocalizedValues values = findValues(name);
    if (values != null) result = values.getFirstValue();
    return result;
  }

  public String getDefaultLanguage() { return defaultLanguage; }

  public LocalizedEntry findLocale(String name)
  {
    LocalizedEntry result = null;
    for (LocalizedEntry entry : this) {
      if (entry.getName().equalsIgnoreCase(name)) {
        result = entry;
        break;
      }
    }
    return result;
  }

  /**
   * Calls with "EN" and then "en" return the same entry, because findLocale ignores case.
   */
  public LocalizedEntry getOrAddLocale(String name)
  {
    LocalizedEntry result = findLocale(name);
    if (result == null) result = addLocale(name);
    return result;
  }

  /**
   * Null when either the locale or the key is missing; the key itself is matched case-sensitively
   * inside LocalizedValues.
   */
  public String lookup(String language, String key)
  {
    String result = null;
    LocalizedValues values = findValues(language);
    if (values != null) result = values.getValueFor(key);
    return result;
  }

  public LocalizedValues findValues(String name)
  {
    LocalizedValues result = null;
    for (LocalizedEntry s : this) {
      if (s.getName().equalsIgnoreCase(name)) {
        result = s.getValues();
        break;
      }
    }
    return result;
  }

  /**
   * Checks the key in every locale and is true as soon as any one has it.
   */
  public boolean containsValue(String key)
  {
    boolean result = false;
    for (LocalizedEntry entry : this) {
      LocalizedValues values = entry.getValues();
      if (values.hasKey(key)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Removes only the first entry whose name matches; a locale that is not there is ignored.
   */
  public void removeLocale(String name)
  {
    LocalizedEntry entry = findLocale(name);
    if (entry != null) remove(entry);
  }

  public void setDefaultLanguage(String value) { this.defaultLanguage = value; }
}
