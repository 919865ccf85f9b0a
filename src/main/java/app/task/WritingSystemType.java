package app.task;

/**
 * The roles of a writing system: the language of the words, a language of glosses, or a
 * language of the app's interface. The value is the word that the type attribute of a
 * writing-system element holds for it.
 */
public enum WritingSystemType {
    /**
     * Declaration order is the order in which the roles of an EnumSet are iterated.
     */
    VERNACULAR("vernacular"),
    GLOSS("gloss"),
    INTERFACE("interface");

    private final String value;

    WritingSystemType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
