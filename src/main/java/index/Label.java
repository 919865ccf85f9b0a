/*
 * A label holding one text, null until setText is called.
 */
package index;

public class Label
{
  private String text;
  private GlossList others = new GlossList();

  public String getText()
  {
    return text;
  }

  public void setText(String text)
  {
    this.text = text;
  }
}
