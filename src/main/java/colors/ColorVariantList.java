/*
 * Holds colour variants in the order they were added and finds one by its name.
 */
package colors;

import java.util.ArrayList;

public class ColorVariantList extends ArrayList<ColorVariant> {
    /**
     * The first exact, case-sensitive match wins; returns null when no name matches.
     */
    public ColorVariant find(String name) {
        for (ColorVariant variant : this) {
            if (variant.getName().equals(name))
                return variant;
        }
        return null;
    }
}
