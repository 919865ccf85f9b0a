package dictionary;

import util.StringUtils;

/**
 * A named value of an entry, sense, relation or variant, such as complex-form-type.
 */
public class Trait {
    /**
     * TraitList matches this name ignoring case.
     */
    private final String name;
    private final String value;

    public Trait(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean hasValue() {
        return StringUtils.isNotEmpty(value);
    }
}
