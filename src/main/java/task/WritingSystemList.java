package task;

import java.util.ArrayList;

import app.task.WritingSystem;

/**
 * The writing systems of a dictionary, in display order.
 */
public class WritingSystemList extends ArrayList<WritingSystem> {
    private boolean useSystemLanguage;

    public WritingSystem findById(String id) {
        for (WritingSystem task : this) {
            if (task.getId().equals(id))
                return task;
        }
        return null;
    }

    public WritingSystem findByCode(String code) {
        return findById(code);
    }

    public boolean hasCode(String code) {
        return findById(code) != null;
    }

    /** The primary writing system, or null when none is primary. */
    public WritingSystem getPrimaryItem() {
        for (WritingSystem task : this) {
            if (task.isPrimary())
                return task;
        }
        return null;
    }

    public WritingSystem getFirstNonVernacular() {
        for (WritingSystem task : this) {
            if (!task.isVernacular())
                return task;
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
