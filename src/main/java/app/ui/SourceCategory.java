/*
 * Names five source categories, each with a long name and a one-letter code.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SourceCategory
{
  NONE   ("none", "n"),
  ASSETS ("assets", "a"),
  FOLDER ("folder", "f"),
  DOWNLOAD("download", "d"),
  FCBH   ("fcbh", "h");

  private static final Map<String, SourceCategory> lookup = new HashMap<String, SourceCategory>();

  private final String name;
  private final String code;

  static {
    // Both forms go into one table, so fromKey("folder") and fromKey("f") both give FOLDER; no
    // name equals another constant's code, so no entry overwrites another.
    for (SourceCategory s : EnumSet.allOf(SourceCategory.class)) {
      lookup.put(s.getName(), s);
      lookup.put(s.getCode(), s);
    }
  }

  private SourceCategory(String name, String code) {
    this.name = name;
    this.code = code;
  }

  public String getCode() { return code; }
  public String getName() { return name; }
  /**
   * Case-sensitive; unknown keys and null give null.
   */
  public static SourceCategory fromKey(String key) { return (key != null) ? lookup.get(key) : null; }
}
