package x0;

/**
 * A keyboard file of a writing system, with its script and space bar.
 */
public class KeyboardResource extends LexicalModel {
    private String script;
    /**
     * Starts as NONE rather than null, the same value SpaceBarType.fromValue gives for an unknown
     * text.
     */
    private SpaceBarType spaceBarType = SpaceBarType.NONE;
    private String spaceBarValue;

    public KeyboardResource(String filename) {
        super(filename);
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setSpaceBarType(SpaceBarType spaceBarType) {
        this.spaceBarType = spaceBarType;
    }

    public void setSpaceBarValue(String spaceBarValue) {
        this.spaceBarValue = spaceBarValue;
    }
}
