package index;

import java.util.ArrayList;

/**
 * The texts of an import kept as they were read, each with the name of its source.
 */
public class OriginalTexts extends ArrayList<OriginalTexts.Text>
{
  public static class Text
  {
    private final String text;
    /**
     * Null until setSource is called.
     */
    private String source;

    public Text(String text) { this.text = text; }
    public String getText() { return text; }
    public String getSource() { return source; }
    public void setSource(String value) { source = value; }
  }

  /**
   * Compares exact text, case and accents included.
   */
  public boolean contains(String text)
  {
    for (Text t : this)
      if (t.getText().equals(text))
        return true;
    return false;
  }

  /**
   * Adds even when an equal text is already there; call contains first to keep the texts unique.
   */
  public Text add(String text)
  {
    Text t = new Text(text);
    add(t);
    return t;
  }
}
