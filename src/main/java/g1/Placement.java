/*
 * Pairs a position and a reference, both fixed at construction, with a caption that can be set
 * later; PlacementList.add creates each placement.
 */
package g1;

/**
 * A picture or video placed at a reference, with a caption.
 */
public class Placement {
    private final PlacementPosition position;
    private final String ref;
    /**
     * Null until setCaption is called.
     */
    private String caption;

    public Placement(PlacementPosition position, String ref) {
        this.position = position;
        this.ref = ref;
    }

    public PlacementPosition getPosition() {
        return position;
    }

    public String getRef() {
        return ref;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
