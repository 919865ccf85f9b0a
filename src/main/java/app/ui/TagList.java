/*
 * Builds tags from strings and appends them in order; each call adds a new Tag, even for a
 * repeated value.
 */
package app.ui;

import java.util.ArrayList;

public class TagList extends ArrayList<Tag>
{
  public TagList() { super(); }

  public Tag addTag(String value)
  {
    Tag tag = new Tag();
    tag.setValue(value);
    add(tag);
    return tag;
  }
}
