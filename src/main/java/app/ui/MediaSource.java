/*
 * Describes one media source: a URL, display texts, a category, an enabled flag and a set of link
 * types. The alias methods at the end map other vocabularies onto these same fields, so setName
 * changes the title and setSelected and setDefault both change the enabled flag.
 */
package app.ui;

import util.StringUtils;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class MediaSource
{
  private String url;
  private String title;
  private SourceCategory kind;
  private boolean enabled;
  private Set<SourceType> links;
  private String genre;
  private String summary;
  private String label;
  private String caption;

  public MediaSource(String value)
  {
    url = value;
    title = "";
    // A new source starts disabled, in category NONE, with every text field empty and an empty
    // link set.
    enabled = false;
    kind = SourceCategory.NONE;
    links = new HashSet<SourceType>();
    genre = "";
    summary = "";
    label = "";
    caption = "";
  }

  /**
   * Returns the set this source holds, so adding to it changes the source directly; getTypes
   * returns the same set.
   */
  public Set<SourceType> getLinks() { return links; }

  public String getCaption() { return caption; }
  public String getLabel() { return label; }
  public String getGenre() { return genre; }
  public String getSummary() { return summary; }
  public String getUrl() { return url; }
  public String getTitle() { return title; }
  public SourceCategory getKind() { return kind; }

  public boolean hasUrl() { return StringUtils.isNotEmpty(url); }

  public boolean isEnabled() { return enabled; }
  /**
   * True only for DOWNLOAD, FOLDER and FCBH; NONE and ASSETS are not downloadable.
   */
  public boolean isDownloadable() {
    return EnumSet.of(
      SourceCategory.DOWNLOAD,
      SourceCategory.FOLDER,
      SourceCategory.FCBH
    ).contains(kind);
  }

  public void setCaption(String value) { caption = value; }
  public void setLabel(String value) { label = value; }
  public void setEnabled(boolean value) { enabled = value; }
  public void setGenre(String value) { genre = value; }
  public void setSummary(String value) { summary = value; }
  public void setTitle(String value) { title = value; }
  public void setKind(SourceCategory value) { kind = value; }

  /**
   * The URL is not compared, so two sources that differ only in URL are equal; the link sets are
   * compared as sets, ignoring order.
   */
  @Override
  public boolean equals(Object o)
  {
    boolean result = false;
    if (o instanceof MediaSource) {
      MediaSource other = (MediaSource)o;
      result = (
        other.getTitle().equals(getTitle()) &&
        other.getGenre().equals(getGenre()) &&
        other.getSummary().equals(getSummary()) &&
        other.getLabel().equals(getLabel()) &&
        other.getCaption().equals(getCaption()) &&
        other.isEnabled() == isEnabled() &&
        other.getLinks().equals(getLinks()) &&
        other.getKind() == getKind()
      );
    }
    return result;
  }

  // The name of a source is its title, and a default source is an enabled one.
  public String getName() { return getTitle(); }
  public void setName(String value) { setTitle(value); }
  /**
   * Selectable, selected and default all read or write the one enabled flag, so setDefault(false)
   * also makes the source unselectable.
   */
  public boolean isSelectable() { return isEnabled(); }
  public void setSelected(boolean value) { setEnabled(value); }
  public void setDefault(boolean value) { setEnabled(value); }
  public SourceCategory getCategory() { return getKind(); }
  public void setCategory(SourceCategory value) { setKind(value); }
  public Set<SourceType> getTypes() { return getLinks(); }
}
