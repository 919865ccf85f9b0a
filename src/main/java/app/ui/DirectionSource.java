/*
 * Maps the four direction-source settings to their string forms and back.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DirectionSource
{
  LEFT_TO_RIGHT("ltr"),
  RIGHT_TO_LEFT("rtl"),
  FROM_INTERFACE_LANGUAGE("interface-language"),
  FROM_TEXT("text");

  /**
   * Filled once by the static block below; keys are the exact strings, so fromValue("LTR") finds
   * nothing and returns null, as it does for null and unknown input.
   */
  private static final Map<String, DirectionSource> lookup = new HashMap<String, DirectionSource>();

  private String value;

  static {
    for (DirectionSource s : EnumSet.allOf(DirectionSource.class)) {
      lookup.put(s.getValue(), s);
    }
  }

  private DirectionSource(String s) { value = s; }
  public String getValue() { return value; }
  public static DirectionSource fromValue(String s) { return (s != null) ? lookup.get(s) : null; }
}
