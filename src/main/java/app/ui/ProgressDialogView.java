package app.ui;

import util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProgressDialogView extends ArrayList<AudioSource>
{
  private final Map<String, AudioSource> cache;

  public ProgressDialogView() {
    super();
    cache = new HashMap<>();
  }

  /**
   * Only the primary path is set; the alternate path stays null.
   */
  public AudioSource addItem(String item)
  {
    AudioSource result = new AudioSource();
    result.setPath(item);
    add(result);
    return result;
  }

  /**
   * Decodes "%20" to spaces, then compares file names ignoring case, first against each item's
   * path, then its alternate path. Only hits are cached, so a miss is retried on the next call.
   */
  public AudioSource findItem(String name) {
    String keyName = name.replace("%20", " ");
    AudioSource bt = cache.get(keyName);
    if (bt == null) {
      String fileName = StringUtils.getFileName(keyName);
      for (AudioSource book : this) {
        String namy = StringUtils.getFileName(book.getPath());
        if ((StringUtils.isNotEmpty(namy) && namy.equalsIgnoreCase(fileName)) ||
            (StringUtils.isNotEmpty(namy = StringUtils.getFileName(book.getAlternatePath())) && namy.equalsIgnoreCase(fileName))) {
          bt = book;
          break;
        }
      }
      if (bt != null) { cache.put(keyName, bt); }
    }
    return bt;
  }

  public boolean hasItem(String path) {
    return (findItem(path) != null);
  }
}
