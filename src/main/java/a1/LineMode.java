package a1;

/**
 * How a style is written as CSS: each declaration on its own line, or the whole rule on one.
 */
public enum LineMode {
    MULTI_LINE,
    SINGLE_LINE
}
