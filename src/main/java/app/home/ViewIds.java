package app.home;

import org.renvaren.dictionary.dhimal.R;

/**
 * The views that the screens look up.
 */
public class ViewIds {
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int nav_view = R.id.nav_view;
    public static final int toolbar = R.id.toolbar;
    public static final int content_frame = R.id.content_frame;
    public static final int entry_title = R.id.entry_title;
    public static final int entry_subtitle = R.id.entry_subtitle;
    public static final int page_container = R.id.page_container;
    public static final int BUTTON_ROW = R.id.button_row;
    public static final int SCROLLER = R.id.scroller;
    public static final int LOOKUP_INPUT = R.id.lookup_input;
    public static final int RESULT_LIST = R.id.result_list;
    public static final int a = R.id.alphabet_row;
    public static final int c = R.id.next_button;
    public static final int d = R.id.previous_button;
    public static final int e = R.id.search_button;
    public static final int f = R.id.match_accents;
    public static final int g = R.id.whole_words;
    public static final int k = R.id.query;
    public static final int o = R.id.search_container;
    public static final int z = R.id.pager;
    public static final int A = R.id.tabs;
    public static final int B = R.id.title_bar;
    public static final int E = R.id.title;
    public static final int F = R.id.results_toolbar;
}
