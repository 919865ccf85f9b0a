package index;

/**
 * Extra details of a cross-reference, made on first use.
 */
public class CrossReferenceInfo
{
}
