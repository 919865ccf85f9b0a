package index;

// Cross referred related entries mapped out with links
public class CrossReference extends EntryItem
{
  // The guid of the entry
  private String target;

  // The link name of the reference
  private String name;

  // Record the reference is linked to once resolved
  private Object value = null;

  // Info for generating the cross reference, created on first use
  private CrossReferenceInfo info = null;

  public CrossReference(String guid, String name)
  {
    this.target = guid;
    this.name = name;
  }

  /**
   * Null until resolveRelation finds a target. Otherwise it holds an Entry or a Sense.
   */
  public Object getValue()
  {
    return value;
  }

  public String getTarget()
  {
    return target;
  }

  public CrossReferenceInfo getInfo()
  {
    // After setInfo(null), the next call creates a fresh object.
    if (info == null)
      info = new CrossReferenceInfo();
    return info;
  }

  public String getName()
  {
    return name;
  }

  public boolean hasValue()
  {
    return value != null;
  }

  public void setValue(Object value)
  {
    this.value = value;
  }

  public void setInfo(CrossReferenceInfo info)
  {
    this.info = info;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  /** A relation that was resolved is written, so the next one of its type continues its line. */
  public boolean isContinued()
  {
    return hasValue();
  }
}
