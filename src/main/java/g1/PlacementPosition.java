package g1;

/**
 * Where a picture or video is placed relative to the entry it refers to.
 */
public enum PlacementPosition {
    NONE(""),
    BEFORE("before"),
    AFTER("after");

    private final String value;

    PlacementPosition(String value) {
        this.value = value;
    }

    /**
     * Case is ignored; null or any unmatched value gives NONE.
     */
    public static PlacementPosition fromValue(String value) {
        for (PlacementPosition position : values()) {
            if (position.value.equalsIgnoreCase(value))
                return position;
        }
        return NONE;
    }
}
