package app.home;

import org.renvaren.dictionary.dhimal.R;

/**
 * The layouts of the screens.
 */
public class LayoutIds {
    public static final int activity_main = R.layout.activity_main;
    public static final int entry_list_item = R.layout.entry_list_item;
    public static final int fragment_page = R.layout.fragment_page;
    public static final int LOOKUP = R.layout.fragment_lookup;
    /** the tabs of the word list and the indexes */
    public static final int f = R.layout.fragment_tabs;
    /** the viewer of entries, index headwords and search results */
    public static final int g = R.layout.fragment_viewer;
    /** the search screen */
    public static final int i = R.layout.fragment_search;
    /** the page of search results */
    public static final int j = R.layout.fragment_results;
}
