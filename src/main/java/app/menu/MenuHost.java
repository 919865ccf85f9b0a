package app.menu;

/**
 * A screen whose menu offers the users actions: 1 adds a user, 2 lists the users.
 */
public class MenuHost {
    public interface Listener {
        /**
         * The action is 1 to add a user, or 2 to list the users.
         */
        void onMenuAction(int action);
    }
}
