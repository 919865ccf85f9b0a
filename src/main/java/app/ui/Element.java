/*
 * Carries an attribute set as a Prefs list, created with the element and never replaced.
 */
package app.ui;

public class Element
{
  private final Prefs attributes;

  public Element()
  {
    this.attributes = new Prefs();
  }

  public Prefs getAttributes() { return attributes; }

  // Does nothing.
  public void reset(String tagName) {
  }
}
