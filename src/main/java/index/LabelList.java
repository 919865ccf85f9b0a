/*
 * Labels in insertion order, each built from a text by addLabel.
 */
package index;

import java.util.ArrayList;

public class LabelList extends ArrayList<Label>
{

  public Label addLabel(String text)
  {
    Label e = new Label();
    e.setText(text);
    add(e);
    return e;
  }
}
