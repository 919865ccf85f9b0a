/*
 * Pairs a locale name with its key-value strings; putValue updates a key that already exists and
 * otherwise appends a new value.
 */
package app.ui;

public class LocalizedEntry
{
  private String name;
  private final LocalizedValues values;

  public LocalizedEntry(String nam)
  {
    name = nam;
    values = new LocalizedValues();
  }

  public LocalizedValue putValue(String key, String value)
  {
    return values.setValue(key, value);
  }

  public String getName() { return name; }
  public LocalizedValues getValues() { return values; }

  public void setName(String value) { this.name = value; }
}
