/*
 * Collects text ranges under a name, with lookup by exact bounds.
 */
package app.ui;

import java.util.ArrayList;

public class RangeGroup extends ArrayList<TextRange>
{
  private String name;

  public RangeGroup(String name)
  {
    super();
    this.name = name;
  }

  public TextRange addRange()
  {
    TextRange result = new TextRange();
    add(result);
    return result;
  }

  /**
   * Keeps a range whenever its start or its end exceeds the last kept one, so the result depends
   * on order: for (5,10) then (3,20) it returns (3,20), because 20 > 10. Null when empty or when
   * no range has a start or end above zero.
   */
  public TextRange getLastRange()
  {
    TextRange result = null;
    int start = 0;
    int end = 0;
    for (TextRange r : this) {
      if (r.getStart() > start ||
        r.getEnd() > end) {
        start = r.getStart();
        end = r.getEnd();
        result = r;
      }
    }
    return result;
  }

  /**
   * First range whose start and end both equal the arguments, or null.
   */
  public TextRange findRange(int start, int end)
  {
    TextRange result = null;
    for (TextRange r : this) {
      if (r.getStart() == start &&
        r.getEnd() == end) {
        result = r;
        break;
      }
    }
    return result;
  }

  public String getName() { return name; }
}
