package index;

import app.task.WritingSystem;
import util.StringUtils;

/**
 * Exactly one of writingSystem and term is set, according to the constructor used.
 */
public class Gloss
{
  /**
   * Null if its custom
   */
  private WritingSystem writingSystem;

  private String term;
  private String text;

  /** Default gloss (of a writing system) */
  public Gloss(WritingSystem writingSystem, String text)
  {
    this.writingSystem = writingSystem;
    this.term = null;
    this.text = text;
  }

  /** Custom gloss (of no writing system) */
  public Gloss(String term, String text)
  {
    this.term = term;
    this.text = text;
    this.writingSystem = null;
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

  public WritingSystem getWritingSystem()
  {
    return writingSystem;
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
