/*
 * Maps text direction to uppercase codes and back, with a lenient parse that always yields a
 * direction.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TextDirection
{
  LEFT_TO_RIGHT("LTR"),
  RIGHT_TO_LEFT("RTL");

  private static final Map<String, TextDirection> lookup = new HashMap<String, TextDirection>();

  private String value;

  static {
    for (TextDirection s : EnumSet.allOf(TextDirection.class)) {
      lookup.put(s.getValue(), s);
    }
  }

  private TextDirection(String s) {
    value = s;
  }

  public String getValue() { return value; }
  /**
   * Never returns null. The table holds only "LTR" and "RTL"; past that, "rtl" in any case gives
   * RIGHT_TO_LEFT and everything else, including null, "" and "ltr", gives LEFT_TO_RIGHT.
   */
  public static TextDirection fromValue(String s) {
    TextDirection result = (s != null) ? lookup.get(s) : null;
    if (result == null) { // fallback method
      if (s != null && s.equalsIgnoreCase("rtl")) result = RIGHT_TO_LEFT;
      else result = LEFT_TO_RIGHT;
    }
    return result;
  }

  public boolean isRightToLeft() {
    return value.equals("RTL");
  }
}
