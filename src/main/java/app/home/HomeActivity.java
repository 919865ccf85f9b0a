/*
 * The main activity: it builds the tool bar and drawer from the style sheet and configuration,
 * then runs the start-up gates on its first resume and shows the home tabs only once they let the
 * user in. Drawer items, list taps and search results replace the fragment in the content frame.
 * Entry, index and search selections first push the current view onto the shared history. The
 * letIn flag, saved across recreation, decides whether drawer items work and whether the gates run
 * again. Settings changed while the screen is in front are applied at once.
 */
package app.home;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.List;

import app.base.BaseDrawerActivity;
import app.base.FileStore;
import app.browse.BaseFragment;
import app.browse.ItemListFragment;
import app.browse.PageFragment;
import app.browse.PlainFragment;
import app.browse.ResultsFragment;
import app.browse.SearchFragment;
import app.browse.TabsFragment;
import app.browse.ViewerFragment;
import app.navigation.NavHistory;
import app.navigation.ScreenType;
import app.search.SearchQuery;
import app.ui.base.ContentFragment;
import app.view.ActionBarListener;
import index.ReversalIndex;
import index.Entry;
import util.StringUtils;
import org.renvaren.dictionary.dhimal.R;

/**
 * The main screen: a tool bar, the navigation drawer with the app's screens and configured links,
 * and the screen in front: the word list and indexes first, then entries, index headwords,
 * search, settings, about and share as the user opens them.
 */
public class HomeActivity extends BaseDrawerActivity implements BaseFragment.OnDestroyedListener,
        ItemListFragment.ItemClickListener, ResultsFragment.ResultsListener,
        SearchFragment.SearchResultsListener, PageFragment.SearchResultsListener, ActionBarListener {

    /**
     * Ids of the app's own drawer items; any id of 1000 or more is taken as a configured menu
     * item, at index id minus 1000.
     */
    public static final int MENU_HOME = 1;
    public static final int MENU_SEARCH = 2;
    public static final int MENU_SETTINGS = 3;
    public static final int MENU_ABOUT = 4;
    public static final int MENU_SHARE = 5;

    /** Settings that the user changes reach the configuration and take effect at once. */
    private final SharedPreferences.OnSharedPreferenceChangeListener settingsListener = (prefs, key) -> {
        // A null key, or a key no longer in the preferences, has no value to apply.
        if (key == null || !prefs.contains(key))
            return;
        // The stored value goes to the configuration as text, e.g. a boolean true becomes "true";
        // a few keys also need the screen updated.
        getConfig().getConfig().applySetting(key, String.valueOf(prefs.getAll().get(key)));
        if (key.equals("keep-screen-on"))
            applyKeepScreenOn();
        else if (key.equals("app-layout-direction"))
            applyLayoutDirection();
        else if (key.equals("interface-language"))
            onPageChanged();
    };

    private View contentView;
    /**
     * Made lazily by getAdController with this activity's book.
     */
    private FileStore adController;
    /**
     * Toggled by each single or double tap.
     */
    private boolean fullScreen;
    /** The gates have run for this screen. */
    private boolean gatesRun;
    /** A gate let the user in; kept when the screen is made again. */
    private boolean letIn;

    private BaseApplication getApp() {
        return (BaseApplication) getApplicationContext();
    }

    private NavHistory getHistory() {
        return getApp().getHistory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: the layout direction, styles, title and menu below all read the
        // configuration set here.
        setConfig(getApp().getBook());
        applyLayoutDirection();
        ensureContentView();
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        app.text.BookConfig config = getConfig().getConfig();
        // Bar colours come from the style sheet, with dark grey and white passed as the fallback
        // colours.
        toolbar.setBackgroundColor(support.ColorUtils.parseColor(config.getStyle("ui.bar.action", "background-color"), android.graphics.Color.DKGRAY));
        toolbar.setTitleTextColor(support.ColorUtils.parseColor(config.getStyle("ui.bar.action.title", "color"), android.graphics.Color.WHITE));
        setSupportActionBar(toolbar);
        setupDrawer(R.id.drawer_layout, R.id.nav_view);
        getDrawerToggle().syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getConfig().getTitle());
        buildMenu();
        getNavigationView().setNavigationItemSelectedListener(item -> {
            closeDrawer();
            // Drawer items do nothing until a gate has let the user in, so the drawer cannot open
            // screens before the access check.
            if (letIn)
                onMenuItemSelected(item.getItemId());
            return true;
        });
        applyStatusBarColor();
        applyDrawerStyle();
        applyKeepScreenOn();
        // After recreation, a screen that was let in keeps that state and skips the gates;
        // otherwise gatesRun is false and onResume runs them.
        letIn = savedInstanceState != null && savedInstanceState.getBoolean("let-in");
        gatesRun = letIn;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("let-in", letIn);
    }

    /**
     * The start-up gates run once the screen is in front, so that their messages show: the load
     * error, the native environment, the trial, the search engine, and the access rules, which
     * open the home page only when they let the user in and the trial does not stop the app.
     */
    private void runGates() {
        // Set first, so later resumes do not start the gates again.
        gatesRun = true;
        String error = getApp().getLoadError();
        // A load error ends the gates here: nothing else runs and the home page is not shown.
        if (error != null) {
            showFatalMessage(getConfig().getTitle(), error);
            return;
        }
        checkEnvironment();
        // The trial result is kept in a local so the callback can combine it with the access
        // answer.
        boolean stopped = checkTrial();
        initSearchEngine();
        checkPermissions(granted -> {
            if (granted && !stopped)
                onRefresh();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered in onResume and removed here, so settings are only applied while the screen
        // is in front.
        getPreferences().unregisterOnSharedPreferenceChangeListener(settingsListener);
    }

    /** The menu and the title follow the interface language. */
    @Override
    protected void onPageChanged() {
        buildMenu();
        applyDrawerStyle();
        getSupportActionBar().setTitle(getConfig().getTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferences().registerOnSharedPreferenceChangeListener(settingsListener);
        if (!gatesRun)
            runGates();
    }

    private void buildMenu() {
        Menu menu = getNavigationView().getMenu();
        // Cleared first because the menu is rebuilt on every page change; adding again would
        // duplicate the items.
        menu.clear();
        Typeface typeface = loadTypeface("ui.drawer.item.text");
        // Items get fixed orders 0 to 4, so leaving out an optional item does not shift the
        // others; titles are passed as string keys.
        setMenuTitle(menu.add(0, MENU_HOME, 0, ""), "Menu_Home", typeface);
        if (getConfig().getConfig().isSearchEnabled())
            setMenuTitle(menu.add(0, MENU_SEARCH, 1, ""), "Menu_Search", typeface);
        setMenuTitle(menu.add(0, MENU_SETTINGS, 2, ""), "Menu_Settings", typeface);
        if (getConfig().getAbout().isEnabled())
            setMenuTitle(menu.add(0, MENU_ABOUT, 3, ""), "Menu_About", typeface);
        if (getConfig().getConfig().isOptionSet("share-app-link") || getConfig().getConfig().isOptionSet("share-apk-file"))
            setMenuTitle(menu.add(0, MENU_SHARE, 4, ""), "Menu_Share_App", typeface);
        populateMenu(menu, 1);
    }

    /** Opens the screen of a drawer item; the configured items come after the app's own. */
    protected void onMenuItemSelected(int id) {
        switch (id) {
            case MENU_HOME:
                showHome();
                break;
            case MENU_SEARCH:
                replaceFragment(new SearchFragment(), "Fragment-Search");
                break;
            case MENU_SETTINGS:
                replaceFragment(new PlainFragment(), "Fragment-Settings");
                break;
            case MENU_ABOUT:
                replaceFragment(new AboutFragment(), "Fragment-About");
                break;
            case MENU_SHARE:
                showSharePage();
                break;
            default:
                // E.g. id 1002 opens the third configured menu item.
                if (id >= 1000)
                    handleMenuItemClick(getConfig().getConfig().getMenuItems().get(id - 1000));
                break;
        }
        // Runs after every item, so the menu and title are rebuilt even when the item opened
        // nothing.
        onPageChanged();
    }

    /** The word list and the indexes, with nothing behind them. */
    protected void showHome() {
        // Pops the whole back stack, so the home tabs have nothing behind them.
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), new TabsFragment(), "Fragment-Home").commit();
        setCurrentPage(100);
    }

    /** A gate let the user in. */
    @Override
    protected void onRefresh() {
        // Enables the drawer items and is saved with the screen state.
        letIn = true;
        getSupportActionBar().show();
        setActionBarVisible(true);
        showHome();
    }

    @Override
    public View getContentView() {
        if (contentView == null)
            contentView = getLayoutInflater().inflate(R.layout.activity_main, null);
        return contentView;
    }

    @Override
    protected int getContainerId() {
        return R.id.content_frame;
    }

    @Override
    protected SharedPreferences getPreferences() {
        return getApp().getPrefs();
    }

    @Override
    protected FileStore getAdController() {
        if (adController == null)
            adController = new FileStore(this, getConfig());
        return adController;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The drawer toggle gets the home button first; other items go to the default handling.
        return getDrawerToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void setActionBarVisible(boolean visible) {
        // GONE, not INVISIBLE, so the content takes the bar's space.
        contentView.findViewById(R.id.toolbar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFragmentDestroyed(BaseFragment fragment) {
        // When a fragment goes away the current page is restored, unless the activity itself is
        // going.
        if (!isActivityGone())
            restoreCurrentPage();
    }

    @Override
    public void onEntrySelected(int entryIndex) {
        // The current view is pushed before the new one is set, so the history can go back to it.
        getHistory().pushCurrent();
        getHistory().setCurrentView(ScreenType.VIEWER_SINGLE_ENTRY, entryIndex);
        replaceFragment(ViewerFragment.newInstance(ScreenType.VIEWER_SINGLE_ENTRY), "Fragment-Viewer");
    }

    @Override
    public void onIndexSelected(ReversalIndex index, int position) {
        getHistory().pushCurrent();
        // The index and the tapped position become the current view of the viewer.
        getHistory().setCurrentEntry(ScreenType.VIEWER_INDEX_ITEM, index, position);
        replaceFragment(ViewerFragment.newInstance(ScreenType.VIEWER_INDEX_ITEM), "Fragment-Viewer");
    }

    @Override
    public void onSearchResults(List<Entry> results, SearchQuery request) {
        getHistory().pushCurrent();
        getHistory().setCurrentSearch(ScreenType.VIEWER_SEARCH_RESULTS, results, request);
        replaceFragment(ViewerFragment.newInstance(ScreenType.VIEWER_SEARCH_RESULTS), "Fragment-Viewer");
    }

    /** A tap on a page shows or hides the bars. */
    @Override
    public void onSingleTap() {
        fullScreen = !fullScreen;
        if (fullScreen) {
            enableFullscreen();
            hideActionBar();
        } else {
            disableFullscreen();
            getSupportActionBar().show();
            setActionBarVisible(true);
        }
    }

    @Override
    public void onDoubleTap() {
        // A double tap toggles the bars like a single tap.
        onSingleTap();
    }

    /** Keeps the new text size and applies it to the pages on show. */
    @Override
    public void onFontSizeChanged() {
        // Saved under the key that the application reads as the font size when it loads.
        getPreferences().edit().putInt("font-size", getConfig().getConfig().getFontSize()).apply();
        Fragment viewer = getSupportFragmentManager().findFragmentByTag("Fragment-Viewer");
        // Only a viewer fragment on show is refreshed.
        if (viewer instanceof ViewerFragment)
            ((ViewerFragment) viewer).refreshPageSettings();
    }

    /** The About page: the about file of the app definition. */
    public static class AboutFragment extends ContentFragment {
        @Override
        protected void loadContent() {
            String html;
            // The about message of the configuration is the name of an asset file holding the page
            // text.
            try (java.io.InputStream stream = requireContext().getAssets().open(getBook().getAbout().getMessage())) {
                // The \A delimiter makes the whole stream one token; an empty file gives an empty
                // text.
                java.util.Scanner scanner = new java.util.Scanner(stream, "UTF-8").useDelimiter("\\A");
                String text = scanner.hasNext() ? scanner.next() : "";
                BaseApplication app = (BaseApplication) requireContext().getApplicationContext();
                html = app.getRepository().createRenderer(app.getDictionary(),
                        java.util.Locale.getDefault().getLanguage()).renderAbout(text);
            } catch (java.io.IOException e) {
                // A missing or unreadable file shows its error message as the page instead.
                html = "<div>" + e.getMessage() + "</div>";
            }
            getDisplay().loadHtml(html);
        }
    }
}
