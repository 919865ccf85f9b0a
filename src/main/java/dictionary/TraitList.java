package dictionary;

import java.util.ArrayList;

/**
 * Traits in the order they were added.
 */
public class TraitList extends ArrayList<Trait> {
    /** The value of the first trait of that name, or null. */
    public String getValue(String name) {
        for (Trait trait : this) {
            // Names are compared ignoring case. Later traits with the same name are never
            // returned.
            if (trait.getName().equalsIgnoreCase(name))
                return trait.getValue();
        }
        return null;
    }
}
