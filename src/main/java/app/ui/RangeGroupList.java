/*
 * Holds named range groups and finds or creates them by name; names are compared case-sensitively.
 */
package app.ui;

import java.util.ArrayList;

public class RangeGroupList extends ArrayList<RangeGroup>
{
  public RangeGroupList() { super(); }

  public RangeGroup addGroup(String name)
  {
    RangeGroup group = new RangeGroup(name);
    add(group);
    return group;
  }

  public RangeGroup findGroup(String nam)
  {
    RangeGroup result = null;
    for (RangeGroup item : this) {
      if (item.getName().equals(nam)) return item;
    }
    return result;
  }

  /** The group of that name, added when there is none. */
  public RangeGroup get(String nam)
  {
    // This overloads ArrayList.get(int) rather than replacing it, so get(0) still returns by
    // position.
    RangeGroup group = findGroup(nam);
    return (group != null) ? group : addGroup(nam);
  }
}
