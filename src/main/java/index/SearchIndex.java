package index;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The texts to search, one per position, kept in two forms: lower case, and lower case without
 * accents and tone marks (combining marks removed).
 */
public class SearchIndex
{
  private final List<String> keys = new ArrayList<String>();
  private final List<String> plainKeys = new ArrayList<String>();
  private boolean built;

  public boolean isBuilt() { return built; }

  public void build(List<String> texts)
  {
    // Cleared first so that building again replaces the texts instead of adding to them.
    keys.clear();
    plainKeys.clear();
    for (String text : texts)
    {
      // Locale.ROOT keeps the result the same on every device, whatever its language.
      String key = text.toLowerCase(Locale.ROOT);
      keys.add(key);
      // Both lists get one text per input text, so a position means the same text in each.
      plainKeys.add(removeMarks(key));
    }
    built = true;
  }

  public int size() { return keys.size(); }

  /** The text at a position, with accents or without them. */
  public String getKey(int position, boolean withAccents)
  {
    return withAccents ? keys.get(position) : plainKeys.get(position);
  }

  public static String removeMarks(String text)
  {
    // NFD splits an accented letter into its base letter and combining marks, so "é" becomes "e".
    return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
  }
}
