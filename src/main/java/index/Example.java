package index;

import app.task.WritingSystem;
import dictionary.MediaList;

/**
 * An example of a sense, among the sense's items: its text, its translations and its audio.
 */
public class Example extends EntryItem
{
  private final GlossList text = new GlossList();
  private final GlossList translation = new GlossList();
  private final MediaList media = new MediaList();

  public GlossList getText() { return text; }
  public GlossList getTranslation() { return translation; }
  public MediaList getMedia() { return media; }

  public void addTranslation(WritingSystem field, String value)
  {
    // Translations are keyed by writing system.
    translation.put(field, value);
  }

  public boolean hasAudioFiles() { return !media.isEmpty(); }
  /**
   * Same list as getMedia, so every media item counts as an audio file.
   */
  public MediaList getAudioFiles() { return media; }
}
