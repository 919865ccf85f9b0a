package app.ui;

/**
 * Texts by language with a default, for labels and menu item texts.
 */
public class AttributeMap extends LocalizedValues
{
  public String get(String lang) { return getValueFor(lang); }

  /** The text under the default key, else the first non-empty text. */
  public String getDefault() { return getValueOrDefault(DEFAULT_KEY); }

  public void put(String lang, String text) { setValue(lang, text); }

  /** The value of a language, added with the given text when the language has none. */
  public LocalizedValue find(String lang, String defaultText)
  {
    // A language with no value is added with defaultText and that new value is returned, so
    // repeated calls add it only once.
    LocalizedValue value = findByKey(lang);
    return (value != null) ? value : addValue(lang, defaultText);
  }
}
