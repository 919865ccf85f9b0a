/*
 * Keeps placements in order; add builds one from a position and a reference, appends it and
 * returns it so its caption can be set.
 */
package g1;

import java.util.ArrayList;

public class PlacementList extends ArrayList<Placement> {
    public Placement add(PlacementPosition position, String ref) {
        Placement placement = new Placement(position, ref);
        add(placement);
        return placement;
    }
}
