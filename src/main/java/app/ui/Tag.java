/*
 * Holds no state: the constructor and both setters have empty bodies.
 */
package app.ui;

public class Tag
{
  public Tag() { }

  public void setLabel(String value) { }

  public void setValue(String value) { }
}
