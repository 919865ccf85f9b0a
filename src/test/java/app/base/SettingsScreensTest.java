/*
 * Robolectric tests of the drawer screens of the sample app. Each test opens a screen through the
 * navigation menu, then reads the HTML loaded into its web view or the intent it starts. The
 * settings tests change Question answers and check the window flags, layout direction and menu
 * titles that follow from them. The last tests call the dictionary's config and question list
 * directly, without going through the screens.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.dictionary.dhimal.StartApp;
import org.robolectric.RobolectricTestRunner;

import app.form.Question;
import app.home.BaseApplication;
import app.home.HomeActivity;
import app.ui.TextDirection;
import index.Lexicon;
import org.renvaren.dictionary.dhimal.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app and chooses a drawer item, then idles so the new screen's fragment is in
     * place.
     */
    private static AppCompatActivity open(int menuItem) {
        AppCompatActivity main = StartApp.start();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuItem, 0);
        idle();
        return main;
    }

    /** The web view of the screen on show. */
    private static WebView page(AppCompatActivity main) {
        // The first child of content_frame is assumed to be a WebView. Any other view fails the
        // cast.
        View view = ((ViewGroup) main.findViewById(R.id.content_frame)).getChildAt(0);
        return (WebView) view;
    }

    private static String html(AppCompatActivity main) {
        // Returns the data of the last loadDataWithBaseURL call only.
        return shadowOf(page(main)).getLastLoadDataWithBaseURL().data;
    }

    private static Question question(AppCompatActivity main, String key) {
        for (Question question : ((BaseApplication) main.getApplication()).getBook().getQuestions())
            if (question.getPlaceholder().equals(key))
                return question;
        // An unknown placeholder fails the test and names the key.
        throw new AssertionError(key);
    }

    private static String menuTitle(AppCompatActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id).getTitle().toString();
    }

    @Test
    public void settingsListQuestionsAndApplyTheAnswers() {
        AppCompatActivity main = open(HomeActivity.MENU_SETTINGS);
        String html = html(main);
        assertTrue(html.contains("Keep screen on"));
        // The summary of item 2 shows the current interface language, English.
        assertTrue(html.contains("Language</span><div class=\"settings-item-summary\" id=\"summary-2\">English</div>"));
        assertTrue(html.contains("Left to Right"));

        WebView page = page(main);
        // Loading I-0 through the web view client acts as a tap on the first settings item, keep
        // screen on.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/I-0");
        idle();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        Question direction = question(main, "app-layout-direction");
        direction.setSelectedValue("rtl");
        ((BaseDrawerActivity) main).onSettingSelected(direction);
        idle();
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());

        Question language = question(main, "interface-language");
        language.setSelectedValue("fr");
        ((BaseDrawerActivity) main).onSettingSelected(language);
        idle();
        // Switching the interface language to fr retitles the drawer items, here Settings to
        // Paramètres.
        assertEquals("Paramètres", menuTitle(main, HomeActivity.MENU_SETTINGS));
    }

    @Test
    public void aboutShowsTheAboutFile() {
        assertTrue(html(open(HomeActivity.MENU_ABOUT)).contains("<div><h2>Dhimal Dictionary</h2></div>"));
    }

    @Test
    public void shareSendsTheStoreLink() {
        AppCompatActivity main = open(HomeActivity.MENU_SHARE);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.content_frame)).getChildAt(0)).getChildAt(0).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text starts with the recommendation and ends with the store details path for
        // the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I can recommend this app:"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=org.renvaren.dictionary.dhimal"));
    }

    @Test
    public void menuItemOpensItsAddress() {
        // Menu id 1000 is a drawer item that opens a web address instead of a screen.
        AppCompatActivity main = open(1000);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/dhimal", view.getDataString());
    }

    @Test
    public void layoutDirectionOfTheInterfaceLanguageFollowsIt() {
        AppCompatActivity main = StartApp.start();
        Lexicon dictionary = ((BaseApplication) main.getApplication()).getDictionary();
        // With this setting the activity takes its direction from the interface language. English
        // gives LTR, and an RTL text direction on that language turns it to RTL.
        dictionary.getConfig().applySetting("app-layout-direction", "interface-language");
        BaseDrawerActivity activity = (BaseDrawerActivity) main;
        assertEquals(View.LAYOUT_DIRECTION_LTR, activity.getLayoutDirection());
        dictionary.getConfig().getLanguage().setTextDirection(TextDirection.RIGHT_TO_LEFT);
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getLayoutDirection());
    }

    @Test
    public void questionIsHiddenWhenItsFeatureIsOff() {
        // A Lexicon built directly, without starting the app.
        Lexicon dictionary = new Lexicon();
        assertEquals("keep-screen-on", dictionary.getQuestionList().get(0).getPlaceholder());
        dictionary.getSettings().getPrefs().setOrAdd("settings-keep-screen-on", "false");
        // Clears the cached questions so the list is built again with the feature turned off.
        dictionary.getQuestions().clear();
        assertFalse(dictionary.getQuestionList().get(0).getPlaceholder().equals("keep-screen-on"));
    }
}
