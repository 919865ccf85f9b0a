package index;

import java.util.ArrayList;

import app.task.WritingSystem;
import util.StringUtils;

public class GlossList extends ArrayList<Gloss>
{
  /**
   * Matches only custom glosses, because field glosses have no term.
   */
  private Gloss findByTerm(String term)
  {
    for (Gloss gloss : this)
      if (gloss.hasTerm() && gloss.getTerm().equals(term))
        return gloss;
    return null;
  }

  /**
   * Add field gloss
   */
  public void addGloss(WritingSystem field, String term)
  {
    add(new Gloss(field, term));
  }

  /**
   * Add custom item
   */
  public void addTermGloss(String field, String term)
  {
    Gloss e = new Gloss(field, term);
    add(e);
  }

  /**
   * Find and replace value of custom item
   */
  public void putGloss(String field, String term)
  {
    Gloss gloss = findByTerm(field);
    if (gloss != null)
      gloss.setText(term);
    else
      addTermGloss(field, term);
  }

  /**
   * Fields are compared by identity. The first match wins, and "" is returned when none matches.
   */
  public String getGloss(WritingSystem field)
  {
    for (Gloss gloss : this)
    {
      if (gloss.getWritingSystem() == field)
        return gloss.getText();
    }
    return "";
  }

  public String getFirstTerm()
  {
    for (Gloss gloss : this)
      if (StringUtils.isNotEmpty(gloss.getText()))
        return gloss.getText();
    return "";
  }

  public boolean hasCustomItem()
  {
    for (Gloss gloss : this)
      if (gloss.getWritingSystem() != null && gloss.getWritingSystem().isCustom())
        return true;
    return false;
  }

  public boolean hasTerm()
  {
    for (Gloss gloss : this)
      if (StringUtils.isNotEmpty(gloss.getText()))
        return true;
    return false;
  }

  public boolean containsItem(WritingSystem field)
  {
    for (Gloss gloss : this)
      if (gloss.getWritingSystem() == field)
        return true;
    return false;
  }

  /**
   * Set value of gloss of a field
   */
  public void setGloss(WritingSystem field, String value)
  {
    for (Gloss item : this)
      if (item.getWritingSystem() == field)
      {
        item.setText(value);
        break;
      }
  }

  /** Sets the text of a field, adding the field when it has none. */
  public void put(WritingSystem field, String value)
  {
    if (containsItem(field))
      setGloss(field, value);
    else
      addGloss(field, value);
  }

  public boolean has(WritingSystem field)
  {
    return containsItem(field);
  }

  public String get(WritingSystem field)
  {
    return getGloss(field);
  }

  /** True when a text is in an audio writing system (its text is then a file name). */
  public boolean hasAudio()
  {
    for (Gloss gloss : this)
      if (gloss.getWritingSystem() != null && gloss.getWritingSystem().isAudio())
        return true;
    return false;
  }
}
