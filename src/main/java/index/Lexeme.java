/*
 * A lexeme with labels and glosses, both created empty at construction, so their getters never
 * return null.
 */
package index;

import app.task.WritingSystem;
import util.StringUtils;

public class Lexeme extends EntryItem
{
  private LabelList labels;

  private GlossList glosses;

  public Lexeme()
  {
    labels = new LabelList();
    glosses = new GlossList();
  }

  /**
   * Null when there are no labels.
   */
  public String getFirstLabel()
  {
    return hasLabels() ? getLabels().get(0).getText() : null;
  }

  public LabelList getLabels()
  {
    return labels;
  }

  public GlossList getGlosses()
  {
    return glosses;
  }

  public boolean hasLabels()
  {
    return !labels.isEmpty();
  }

  public boolean hasTerm()
  {
    return glosses.hasTerm();
  }

  /** True if it has labels and no non-custom field gloss with text */
  public boolean isPrimary()
  {
    // Without labels a lexeme is never primary, whatever its glosses hold.
    if (hasLabels())
    {
      for (Gloss gloss : getGlosses())
      {
        WritingSystem field = gloss.getWritingSystem();
        // Custom glosses have no writing system and are skipped, as are custom writing systems.
        if (field != null)
        {
          if (!field.isCustom() && StringUtils.isNotEmpty(gloss.getText()))
            return false;
        }
      }
      return true;
    }
    else
      return false;
  }

}
