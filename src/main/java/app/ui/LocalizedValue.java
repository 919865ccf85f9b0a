package app.ui;

/**
 * One text in one language: the language key and the text.
 */
public class LocalizedValue
{
  /**
   * Fixed at construction; only the text can change.
   */
  private final String key;
  private String value;

  public LocalizedValue(String key, String value)
  {
    this.key = key;
    this.value = value;
  }

  public String getKey() { return key; }
  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }
  /**
   * Same effect as setValue.
   */
  public void setText(String text) { setValue(text); }
}
