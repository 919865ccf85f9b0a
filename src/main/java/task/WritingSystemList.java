package task;

import java.util.ArrayList;

import app.task.WritingSystem;

/**
 * The writing systems of a dictionary, in display order.
 */
public class WritingSystemList extends ArrayList<WritingSystem> {
    /**
     * False until set.
     */
    private boolean useSystemLanguage;

    public WritingSystem findById(String id) {
        for (WritingSystem writingSystem : this) {
            // Exact, case-sensitive match; every writing system needs a non-null id.
            if (writingSystem.getId().equals(id))
                return writingSystem;
        }
        return null;
    }

    public WritingSystem findByCode(String code) {
        // Codes are looked up as ids.
        return findById(code);
    }

    public boolean hasCode(String code) {
        return findById(code) != null;
    }

    /** The primary writing system, or null when none is primary. */
    public WritingSystem getPrimaryItem() {
        for (WritingSystem writingSystem : this) {
            // When several are primary, the first in display order wins.
            if (writingSystem.isPrimary())
                return writingSystem;
        }
        return null;
    }

    public WritingSystem getFirstNonVernacular() {
        for (WritingSystem writingSystem : this) {
            // The first in display order, or null when all are vernacular.
            if (!writingSystem.isVernacular())
                return writingSystem;
        }
        return null;
    }

    public boolean isUseSystemLanguage() {
        return useSystemLanguage;
    }

    /** Whether the interface follows the device's language when it has that language. */
    public void setUseSystemLanguage(boolean useSystemLanguage) {
        this.useSystemLanguage = useSystemLanguage;
    }
}
