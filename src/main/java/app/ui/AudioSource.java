/*
 * Holds one audio item's descriptive strings, a main path and an alternate path, a weight and a
 * hidden flag, all read and written through plain accessors.
 */
package app.ui;

import util.StringUtils;
import java.util.regex.Pattern;

public class AudioSource
{
  private String title;
  private String name;
  private String label;
  private String path;
  private String alternatePath;
  /**
   * Every new source starts with weight 100 and not hidden; no method in this class changes the
   * weight.
   */
  private int weight = 100;
  private boolean hidden = false;

  static {
    Pattern p = Pattern.compile("[A-Z0-9]{6}N[12]DA", Pattern.CASE_INSENSITIVE);
  }

  public AudioSource()
  {
    // Only the title gets a starting value, the empty string; name, label and both paths stay null
    // until set, which hasName and hasAlternatePath report as absent.
    this.title = "";
  }

  public String getTitle() { return title; }
  public String getName() { return name; }
  public String getLabel() { return label; }
  public String getPath() { return path; }
  public String getAlternatePath() { return alternatePath; }
  public int getWeight() { return weight; }

  public boolean hasName() { return StringUtils.isNotEmpty(name); }
  public boolean hasAlternatePath() { return StringUtils.isNotEmpty(alternatePath); }

  public boolean isHidden() {
    return hidden;
  }

  public void setTitle(String value) { this.title = value; }
  public void setName(String value) { this.name = value; }
  public void setLabel(String value) { this.label = value; }
  public void setPath(String value) { this.path = value; }

  /**
   * Writes exactly one of the two path fields, and this is the only method here that fills
   * alternatePath.
   */
  public void assignPath(String value, boolean alternate) {
    if (alternate) this.alternatePath = value;
    else this.path = value;
  }

  public void setHidden(boolean value) { this.hidden = value; }
}
