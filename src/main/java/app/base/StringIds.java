package app.base;

import org.renvaren.dictionary.dhimal.R;

public class StringIds {
    public static final int drawerOpen = R.string.drawer_open;
    public static final int drawerClose = R.string.drawer_close;
}
