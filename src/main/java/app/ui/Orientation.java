/*
 * Maps the two screen orientations to their lowercase string forms and back through a table built
 * once at class load.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Orientation
{
  PORTRAIT("portrait"),
  LANDSCAPE("landscape");

  private static final Map<String, Orientation> lookup = new HashMap<String, Orientation>();

  private String value;

  static {
    for (Orientation s : EnumSet.allOf(Orientation.class)) {
      lookup.put(s.getValue(), s);
    }
  }

  private Orientation(String s) {
    value = s;
  }

  public String getValue() { return value; }
  /**
   * Matching is exact: "Portrait" or an unknown string gives null, as does null.
   */
  public static Orientation fromValue(String s) { return (s != null) ? lookup.get(s) : null; }
}
