package colors;

import java.util.ArrayList;

/**
 * The app's colours by name.
 */
public class ColorSetList extends ArrayList<ColorSet> {
    /**
     * addColor does not check for an existing name, so with duplicates this returns the first
     * match.
     */
    public ColorSet findColor(String name) {
        for (ColorSet color : this) {
            if (color.getName().equals(name))
                return color;
        }
        return null;
    }

    public ColorSet addColor(String name) {
        ColorSet color = new ColorSet(name);
        add(color);
        return color;
    }

    /** The value of a colour in a variant, or null for an unknown colour. */
    public String getColor(String name, String variant) {
        ColorSet color = findColor(name);
        // An unknown colour gives null, but a known colour without the variant gives "".
        return (color != null) ? color.getValue(variant) : null;
    }
}
