package style;

/**
 * How a text range is drawn; TextRange makes one on first use.
 */
public class TextStyle {
}
