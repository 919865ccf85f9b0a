/*
 * Records which web view engine options the built app uses and whether they apply to every Android
 * version or only to the versions in a list.
 */
package w0;

import java.util.ArrayList;
import java.util.List;

/**
 * Which web view engine the built app uses, and on which Android versions.
 */
public class ViewerSettings {
    private boolean useCrosswalk;
    private boolean useGeckoView;
    private boolean grandroidEnabled;
    /**
     * Starts true, so a new instance covers all versions until it is set otherwise.
     */
    private boolean allVersions = true;
    private final List<Integer> versions = new ArrayList<>();

    public void setUseCrosswalk(boolean value) {
        useCrosswalk = value;
    }

    public void setUseGeckoView(boolean value) {
        useGeckoView = value;
    }

    public void setGrandroidEnabled(boolean value) {
        grandroidEnabled = value;
    }

    public void setAllVersions(boolean value) {
        allVersions = value;
    }

    public List<Integer> getVersions() {
        return versions;
    }
}
