package app.base;

import org.renvaren.dictionary.dhimal.R;

public class DrawableIds {
    public static final int homeIndicator = R.drawable.home_indicator;
    public static final int homeIndicatorRtl = R.drawable.home_indicator_rtl;
}
