/*
 * Keeps audio sources in insertion order and looks them up by file name, remembering each
 * successful lookup in a map keyed by the request string.
 */
package app.ui;

import util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AudioSourceList extends ArrayList<AudioSource>
{
  private final Map<String, AudioSource> cache;

  public AudioSourceList() {
    super();
    cache = new HashMap<>();
  }

  /**
   * The new source gets only its path; its other fields keep the AudioSource starting values.
   */
  public AudioSource addItem(String item)
  {
    AudioSource result = new AudioSource();
    result.setPath(item);
    add(result);
    return result;
  }

  public AudioSource findItem(String name) {
    // Encoded spaces become real ones first, so "My%20Song.mp3" and "My Song.mp3" share one cache
    // key; name must not be null.
    String keyName = name.replace("%20", " ");
    AudioSource source = cache.get(keyName);
    if (source == null) {
      String fileName = StringUtils.getFileName(keyName);
      // On a cache miss, scans in list order, comparing StringUtils.getFileName of the key with
      // that of each item's path and then its alternate path, ignoring case; the first match wins.
      for (AudioSource audio : this) {
        String itemName = StringUtils.getFileName(audio.getPath());
        if ((StringUtils.isNotEmpty(itemName) && itemName.equalsIgnoreCase(fileName)) ||
            (StringUtils.isNotEmpty(itemName = StringUtils.getFileName(audio.getAlternatePath())) && itemName.equalsIgnoreCase(fileName))) {
          source = audio;
          break;
        }
      }
      // Only hits are cached, so a name that matches nothing is scanned again on every call.
      if (source != null) { cache.put(keyName, source); }
    }
    return source;
  }

  public boolean hasItem(String path) {
    return (findItem(path) != null);
  }
}
