/*
 * A note with its text, which Lexicon matches against note field rules, and its glosses per
 * writing system.
 */
package index;

import app.task.WritingSystem;

public class NoteEntry extends EntryItem
{
  // Note text value
  private String text;

  // Glosses of the note per field
  private GlossList glosses;

  public NoteEntry(String text)
  {
    this.text = text;
    this.glosses = new GlossList();
  }

  /**
   * Appends, even when the field already has a gloss.
   */
  public void addGloss(WritingSystem field, String text)
  {
    glosses.addGloss(field, text);
  }

  public GlossList getGlosses()
  {
    return glosses;
  }

  public String getText()
  {
    return text;
  }

}
