/*
 * A reference item with an optional string value, null until set.
 */
package index;

import util.StringUtils;

public class ReferenceEntry extends EntryItem
{
  private String value = null;

  public ReferenceEntry()
  {
  }

  public String getValue()
  {
    return value;
  }

  /**
   * An empty string counts as no value.
   */
  public boolean hasValue()
  {
    return StringUtils.isNotEmpty(value);
  }

  public void setValue(String value)
  {
    this.value = value;
  }

}
