/*
 * Maps the source-preference settings to their string forms and back.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SourcePreference
{
  AUTO("auto"),
  PREFER_EXTERNAL("preferExternal"),
  INTERNAL_ONLY("internalOnly");

  private static final Map<String, SourcePreference> lookup = new HashMap<String, SourcePreference>();

  private String value;

  static {
    for (SourcePreference s : EnumSet.allOf(SourcePreference.class)) {
      lookup.put(s.getValue(), s);
    }
  }

  private SourcePreference(String s) {
    value = s;
  }

  public String getValue() { return value; }
  /**
   * Exact match only: "preferexternal" does not find PREFER_EXTERNAL, and unknown strings and null
   * give null.
   */
  public static SourcePreference fromValue(String s) { return (s != null) ? lookup.get(s) : null; }
}
