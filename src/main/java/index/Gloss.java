package index;

import app.task.ActiveTask;
import util.StringUtils;

/**
 * Exactly one of field and term is set, according to the constructor used.
 */
public class Gloss
{
  /**
   * Null if its custom
   */
  private ActiveTask field;

  private String term;
  private String text;

  /** Default gloss (using field) */
  public Gloss(ActiveTask field, String text)
  {
    this.field = field;
    this.term = null;
    this.text = text;
  }

  /** Custom gloss (not using a field) */
  public Gloss(String term, String text)
  {
    this.term = term;
    this.text = text;
    this.field = null;
  }

  /**
   * Custom item, null is default
   */
  public String getTerm()
  {
    return term;
  }

  public String getText()
  {
    return text;
  }

  public ActiveTask getField()
  {
    return field;
  }

  public boolean hasTerm()
  {
    return StringUtils.isNotEmpty(term);
  }

  public void setText(String text)
  {
    this.text = text;
  }

}
