/*
 * A Video is filled in through one setter per field, and each field stays null or zero until its
 * setter runs. The placements list is created with the object, and callers add to it through
 * getPlacements, for instance with PlacementList.add.
 */
package g1;

/**
 * A video of the app: its file or online address, size, title and thumbnail.
 */
public class Video {
    private String id;
    private String source;
    private String filename;
    private String onlineUrl;
    private String title;
    private String thumbnail;
    /**
     * An int frame number that stays 0 unless it is set.
     */
    private int thumbnailFrame;
    /**
     * Width and height are ints and stay 0 when no size is given.
     */
    private int width;
    private int height;
    /**
     * Final, so getPlacements returns the same list on every call.
     */
    private final PlacementList placements = new PlacementList();

    public PlacementList getPlacements() {
        return placements;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailFrame(int thumbnailFrame) {
        this.thumbnailFrame = thumbnailFrame;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
