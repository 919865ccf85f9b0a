/*
 * Holds a piece of text with start and end positions, a style made on demand and a placement list.
 */
package app.ui;

import util.StringUtils;
import style.TextStyle;

public class TextRange
{
  private String text;
  private int start;
  private int end;
  private TextStyle style;

  /**
   * Leaves text null and both positions 0, whereas clear sets text to the empty string.
   */
  public TextRange() { }
  public TextRange(String text, int startPos, int endPos)
  {
    setText(text);
    this.start = startPos;
    this.end = endPos;
  }

  public void clear() {
    this.text = "";
    this.start = 0;
    this.end = 0;
  }

  public String getText() { return text; }
  public int getEnd() { return end; }
  public TextStyle getStyle()
  {
    // The style is created on first request, so getStyle never returns null and later calls return
    // the same object.
    if (style == null) style = new TextStyle();
    return style;
  }
  public int getStart() { return start; }

  public boolean hasText() { return StringUtils.isNotEmpty(text); }

  public void setText(String value) { this.text = value; }
  public void setEnd(int value) { this.end = value; }
  public void setStart(int value) { this.start = value; }

  /**
   * Created with each range and never replaced; getPlacements hands out this same list.
   */
  private final g1.PlacementList placements = new g1.PlacementList();

  public g1.PlacementList getPlacements() { return placements; }
}
