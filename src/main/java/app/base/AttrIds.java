package app.base;

public class AttrIds {
    public static final int actionBarSize = androidx.appcompat.R.attr.actionBarSize;
}
