package app.base;

import app.ui.LinkEntry;

/**
 * The user of this session: the allowed device entry that matched this device.
 */
public class UserSession {
    /**
     * Null until setCurrentUser is called.
     */
    private LinkEntry currentUser;

    public LinkEntry getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(LinkEntry user) {
        currentUser = user;
    }
}
