package app.ui;

/**
 * A style sheet given in the app definition, with the checksum of its content.
 */
public class Stylesheet
{
  private final String name;
  /**
   * Content and checksum start empty, not null, and are set separately; nothing here derives one
   * from the other.
   */
  private String content = "";
  private String checksum = "";

  public Stylesheet(String name) { this.name = name; }

  public String getName() { return name; }
  public String getContent() { return content; }
  public String getChecksum() { return checksum; }
  public void setContent(String value) { content = value; }
  public void setChecksum(String value) { checksum = value; }
}
