package app.home;

import org.renvaren.dictionary.dhimal.R;

public class DrawableResIds {
    public static final int ic_clear = R.drawable.ic_clear;
}
