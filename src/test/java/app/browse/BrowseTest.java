/*
 * Robolectric tests that drive the dictionary app through its screens and check the title text and
 * the HTML loaded into the viewer page on show. Tests tap list rows, press the next and previous
 * buttons, follow links in the entry web view and press back. After each action they call idle so
 * that work posted to the main looper runs before the assertions. currentPage reaches the page
 * fragment through the pager's adapter, and html reads the last HTML handed to that page's web
 * view. Other tests build the tab and viewer adapters directly, or hold back an index load until
 * after the screen is destroyed.
 */
package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.dictionary.dhimal.AppMainActivity;
import org.renvaren.dictionary.dhimal.StartApp;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.home.BaseApplication;
import app.navigation.ScreenType;
import app.navigation.NavEntry;
import app.ui.TextDirection;
import app.ui2.TabPagerAdapter;
import app.ui2.ViewerPagerAdapter;
import index.Lexicon;
import index.Entry;
import callbacks.AppWebView;
import org.renvaren.dictionary.dhimal.R;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Robolectric's paused looper queues posted tasks instead of running them, and this runs every
     * task that is due, so the effects of a click are visible to the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of the viewer on show. */
    static AppWebView currentPage(AppCompatActivity main) {
        ViewPager pager = main.findViewById(R.id.pager);
        // On a FragmentStatePagerAdapter, instantiateItem returns the fragment it already holds
        // for that position if there is one, so this reaches the page on show rather than making a
        // fresh one.
        PageFragment page = (PageFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, pager.getCurrentItem());
        return page.getWebView();
    }

    static String html(WebView view) {
        // The shadow records each loadDataWithBaseURL call, and data is the HTML string passed to
        // the most recent one.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void readEntriesPageFollowLinksAndGoBack() {
        AppCompatActivity main = StartApp.start();
        ListView list = main.findViewById(R.id.result_list);
        // With the sample data the first row is kitab, as the title assertion below shows.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        TextView title = main.findViewById(R.id.title);
        assertEquals("kitab", title.getText().toString());
        assertTrue(html(currentPage(main)).contains("<span class='entry-name-dhi'>kitāb</span>"));

        main.findViewById(R.id.next_button).performClick();
        idle();
        assertEquals("pustak", title.getText().toString());
        assertTrue(html(currentPage(main)).contains("pustak"));

        main.findViewById(R.id.previous_button).performClick();
        idle();
        AppWebView page = currentPage(main);
        // Calling the client directly stands for a tap on a link; the target E-1 opens the entry
        // with index 1, which is pustak.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/E-1");
        idle();
        assertEquals("pustak", ((TextView) main.findViewById(R.id.title)).getText().toString());

        // From the linked page, two back presses are expected to reach the home fragment.
        main.onBackPressed();
        idle();
        main.onBackPressed();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Fragment-Home").isVisible());

        ViewPager tabs = main.findViewById(R.id.pager);
        tabs.setCurrentItem(1);
        idle();
        // The second tab holds an index list, and its first row is the English word book.
        ListView index = (ListView) tabs.getChildAt(1).findViewById(R.id.result_list);
        index.performItemClick(null, 0, 0);
        idle();
        assertEquals("book", ((TextView) main.findViewById(R.id.title)).getText().toString());
        String book = html(currentPage(main));
        // An index word that points to two entries gives one page that names both of them.
        assertTrue(book.contains("kitāb") && book.contains("pustak"));
    }

    @Test
    public void comingBackToTheMainScreenKeepsOneRowOfLetterButtons() {
        ActivityController<AppMainActivity> controller = StartApp.startMain();
        // Running the whole stop and restart cycle makes the screen set itself up again. The row
        // must then hold exactly one button per letter, and not a second set added on top of the
        // first.
        controller.pause().stop().restart().start().resume();
        idle();
        AppCompatActivity main = controller.get();
        Lexicon dictionary = ((BaseApplication) main.getApplication()).getDictionary();
        LinearLayout row = main.findViewById(R.id.button_row);
        assertEquals(dictionary.getFirstWritingSystem().getAlphabet().size(), row.getChildCount());
    }

    @Test
    public void indexThatLoadsAfterTheScreenClosedIsKeptForLater() {
        ActivityController<AppMainActivity> controller = StartApp.startMain();
        Lexicon dictionary = ((BaseApplication) controller.get().getApplication()).getDictionary();
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is collected in loads instead of being run, so the test decides when the
        // index load happens.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // Marking the first reversal index as not loaded makes the restart below start a new load
        // of it.
        dictionary.getReversalIndex(0).setLoaded(false);
        controller.pause().stop().restart().start();
        // The load runs while the screen is started, but its result is only posted. The idle call
        // after destroy delivers that result, and the index must still end up marked as loaded.
        loads.forEach(Runnable::run);
        controller.stop().destroy();
        idle();
        assertTrue(dictionary.getReversalIndex(0).isLoaded());
    }

    @Test
    public void tabsFollowTheLexiconTheyAreGiven() {
        AppCompatActivity main = StartApp.start();
        TabPagerAdapter adapter = new TabPagerAdapter(main.getSupportFragmentManager());
        adapter.setLexicon(((BaseApplication) main.getApplication()).getDictionary());
        // The sample lexicon gives two tabs, and an empty Lexicon gives one, so the count follows
        // the lexicon set last.
        assertEquals(2, adapter.getCount());
        adapter.setLexicon(new Lexicon());
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void rightToLeftPagesRunFromTheEnd() {
        AppCompatActivity main = StartApp.start();
        Lexicon dictionary = ((BaseApplication) main.getApplication()).getDictionary();
        dictionary.getFirstWritingSystem().setTextDirection(TextDirection.RIGHT_TO_LEFT);
        ViewerPagerAdapter adapter = new ViewerPagerAdapter(main.getSupportFragmentManager(), main, dictionary.getFirstWritingSystem());
        adapter.setLexicon(dictionary);
        // setSession hands the adapter a single-entry viewer session.
        adapter.setSession(new NavEntry(ScreenType.VIEWER_SINGLE_ENTRY, 0));
        int last = dictionary.getMainEntries().size() - 1;
        // In right-to-left order, position 0 shows the last main entry, and the first main entry
        // is placed at the last position.
        assertEquals(last, adapter.getDisplayPosition(0));
        assertEquals("sauga", adapter.getPageTitle(0).toString());
        assertEquals(last, adapter.getPositionOf(dictionary.getMainEntry(0).getIndex()));
    }

    @Test
    public void linkToReferenceEntryOpensItsTarget() {
        AppCompatActivity main = StartApp.start();
        Lexicon dictionary = ((BaseApplication) main.getApplication()).getDictionary();
        // The new entry only refers to kitab_1 as its main entry. A link to it must open kitab
        // itself, as the title check shows.
        Entry reference = dictionary.addEntry("see_kitab");
        reference.setMainEntry(dictionary.findEntryById("kitab_1"));
        ListView list = main.findViewById(R.id.result_list);
        // The fifth row only serves to open the viewer, so that there is a web view whose link
        // handler can be called.
        list.performItemClick(list.getChildAt(4), 4, 4);
        idle();
        AppWebView page = currentPage(main);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/E-" + reference.getIndex());
        idle();
        assertEquals("kitab", ((TextView) main.findViewById(R.id.title)).getText().toString());
    }
}
