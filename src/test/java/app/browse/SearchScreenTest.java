/*
 * Robolectric tests of the search screen, which is opened from the navigation drawer. The search
 * helper fills in the query field and the whole-words and match-accents boxes, presses the search
 * button and drains the main looper. It then returns the HTML loaded into the first page of the
 * results pager. The tests check highlighted results, the no-match message, how searches are kept
 * in the navigation history, the alphabet buttons that type into the query field, and that a blank
 * query starts no search.
 */
package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.dictionary.dhimal.StartApp;
import org.robolectric.RobolectricTestRunner;

import app.home.BaseApplication;
import app.home.HomeActivity;
import app.navigation.NavEntry;
import app.navigation.NavHistory;
import callbacks.AppWebView;
import org.renvaren.dictionary.dhimal.R;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AppCompatActivity openSearch() {
        AppCompatActivity main = StartApp.start();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // This triggers the drawer's search item as a tap would.
        drawer.getMenu().performIdentifierAction(HomeActivity.MENU_SEARCH, 0);
        idle();
        return main;
    }

    private static String search(AppCompatActivity main, String text, boolean wholeWords, boolean accents) {
        ((EditText) main.findViewById(R.id.query)).setText(text);
        ((CheckBox) main.findViewById(R.id.whole_words)).setChecked(wholeWords);
        ((CheckBox) main.findViewById(R.id.match_accents)).setChecked(accents);
        main.findViewById(R.id.search_button).performClick();
        idle();
        ViewPager pager = main.findViewById(R.id.pager);
        PageFragment page = (PageFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, 0);
        return shadowOf(page.getWebView()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void searchShowsTheEntriesFoundWithTheTextHighlighted() {
        AppCompatActivity main = openSearch();
        LinearLayout alphabet = main.findViewById(R.id.alphabet_row);
        assertEquals("a", ((android.widget.Button) alphabet.getChildAt(0)).getText().toString());
        String html = search(main, "book", true, false);
        // Each result links to its entry as E- followed by the entry index, and the query word is
        // wrapped in a highlight span.
        assertTrue(html.contains("<a href='E-0'>kitāb</a>"));
        assertTrue(html.contains("<a href='E-1'>pustak</a>"));
        assertTrue(html.contains("<span class='highlight'>book</span>"));
        main.onBackPressed();
        idle();
        assertTrue(search(main, "zebra", false, false).contains("No matches found"));
        NavHistory history = ((BaseApplication) main.getApplication()).getHistory();
        // The zebra search is the current history entry. It is compared below once another search
        // has been made.
        NavEntry zebra = history.getCurrent();
        main.onBackPressed();
        idle();
        search(main, "water", false, false);
        // After going back and searching for water, the earlier zebra entry is what peek returns,
        // and it is the same object.
        assertSame("the search before is kept in the history", zebra, history.peek());

        main.onBackPressed();
        idle();
        EditText field = main.findViewById(R.id.query);
        field.setText("");
        // The alphabet buttons append their letters to the emptied field. In the sample alphabet,
        // positions 3, 0 and 11 are d, a and m.
        for (int letter : new int[] { 3, 0, 11 })
            alphabet.getChildAt(letter).performClick();
        assertEquals("dam", field.getText().toString());
    }

    @Test
    public void checkBoxesReachTheQueryAndAnEmptyFieldStartsNoSearch() {
        AppCompatActivity main = openSearch();
        NavEntry before = ((BaseApplication) main.getApplication()).getHistory().getCurrent();
        ((EditText) main.findViewById(R.id.query)).setText("   ");
        main.findViewById(R.id.search_button).performClick();
        idle();
        // The history has no current entry when the search screen opens, and the blank search
        // leaves it that way.
        assertNull(before);
        assertNull(((BaseApplication) main.getApplication()).getHistory().getCurrent());

        // Accents must match and whole words are off. The query's filter carries both settings,
        // and the search finds a single entry.
        search(main, "kitāb", false, true);
        NavEntry results = ((BaseApplication) main.getApplication()).getHistory().getCurrent();
        assertTrue(results.getFilter().isMatchAccents());
        assertFalse(results.getFilter().isWholeWords());
        assertEquals(1, results.getEntries().size());
    }
}
