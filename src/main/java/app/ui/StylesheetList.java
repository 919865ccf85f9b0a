/*
 * Keeps stylesheets in order; add(name) creates a stylesheet, appends it and returns it.
 */
package app.ui;

import java.util.ArrayList;

public class StylesheetList extends ArrayList<Stylesheet>
{
  public Stylesheet add(String name)
  {
    Stylesheet sheet = new Stylesheet(name);
    add(sheet);
    return sheet;
  }
}
