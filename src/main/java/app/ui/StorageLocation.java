/*
 * Maps three storage locations to lowercase strings and back.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum StorageLocation
{
  DEDICATED("dedicated"),
  CONTAINER("container"),
  ASSETS   ("assets");

  private String value;
  private static final Map<String, StorageLocation> lookup = new HashMap<String, StorageLocation>();

  static {
    // Enum constants are created before this block runs, so allOf sees all three with their values
    // already set.
    for (StorageLocation s : EnumSet.allOf(StorageLocation.class)) {
      lookup.put(s.getValue(), s);
    }
  }

  private StorageLocation(String s) {
    value = s;
  }

  public String getValue() { return value; }
  /**
   * Null for null or unknown strings.
   */
  public static StorageLocation fromValue(String s) { return (s != null) ? lookup.get(s) : null; }
}
