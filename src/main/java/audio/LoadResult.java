package audio;

/**
 * The outcome of loading a media file into the player.
 */
public enum LoadResult {
    NONE,
    FILE_NOT_FOUND,
    LOAD_FAILED
}
