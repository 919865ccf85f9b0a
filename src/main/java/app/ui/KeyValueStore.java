package app.ui;

/**
 * Named values of one item; KEY holds its name.
 */
public class KeyValueStore extends StringMap
{
  /**
   * Shared by all stores, so every item keeps its name under the same key.
   */
  public static final String KEY = "name";
}
