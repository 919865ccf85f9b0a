/*
 * Holds a writing system's sort order: the method and the data each method uses. sortLines has no
 * setter and is a mutable list that callers fill through its getter.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort order of a writing system.
 */
public class SortSettings {
    /**
     * Stays DEFAULT, whose key is the empty string, until a method is set.
     */
    private SortMethod sortMethod = SortMethod.DEFAULT;
    private final List<String> sortLines = new ArrayList<>();
    private String rules = "";
    private String sameAs = "";

    public SortMethod getSortMethod() {
        return sortMethod;
    }

    public List<String> getSortLines() {
        return sortLines;
    }

    public String getRules() {
        return rules;
    }

    public String getSameAs() {
        return sameAs;
    }

    public void setSortMethod(SortMethod sortMethod) {
        this.sortMethod = sortMethod;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setSameAs(String sameAs) {
        this.sameAs = sameAs;
    }
}
