package x0;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Keyboards or lexical models, each added by its file name.
 */
public class ResourceList<T extends LexicalModel> extends ArrayList<T> {
    private final Function<String, T> factory;

    public ResourceList(Function<String, T> factory) {
        this.factory = factory;
    }

    /**
     * The factory makes the element, so a list holds one type; the new element is returned for
     * filling in.
     */
    public T add(String filename) {
        T resource = factory.apply(filename);
        // A T argument picks ArrayList.add, not this method.
        add(resource);
        return resource;
    }
}
