/*
 * Two constants choosing between one entry and several entries; the enum has no data or methods.
 */
package dict.render;

public enum EntryMode {
    SINGLE_ENTRY,
    MULTIPLE_ENTRY
}
