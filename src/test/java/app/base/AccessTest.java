/*
 * Starts the sample app under Robolectric with a different security or expiry definition per test
 * and checks what opening the app allows. Each nested RulesApp subclass rewrites the definition's
 * XML, and a test picks one through @Config(application). It then checks whether the home fragment
 * appears, what the message dialog says, and whether the activity finishes. Before each test the
 * Android ID is set to DEVICE_ID, so the device checks see a known value.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.dictionary.dhimal.AppMainActivity;
import org.renvaren.dictionary.dhimal.StartApp;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import analytics.providers.ProviderStandIn;
import app.home.BaseApplication;
import app.home.EditedAppDefinition;
import app.home.HomeActivity;
import app.ui.DialogButton;
import app.ui.base.CalculatorFragment;
import app.ui.base.MessageDialog;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;
import org.renvaren.dictionary.dhimal.R;

@RunWith(RobolectricTestRunner.class)
public class AccessTest {
    /**
     * The same value is listed as a serial in ListedDeviceApp, and the denial message shows it
     * split into pairs, as "a1 b2 … 18".
     */
    static final String DEVICE_ID = "a1b2c3d4e5f60718";

    /** The sample app with its security and expiry parts as a subclass gives them. */
    public abstract static class RulesApp extends EditedAppDefinition {
        protected abstract String rules();

        @Override
        protected String edit(String xml) {
            // String.replace matches the exact two-line text, newline and two-space indent
            // included. If the sample definition differs, the XML comes back unchanged.
            return xml.replace("<security mode=\"any\"/>\n  <expiry type=\"none\"/>", rules());
        }
    }

    /**
     * The %device-id% placeholder is filled in by the app. The unlisted-device test expects the id
     * shown in groups of two.
     */
    private static final String DENIED = "<translation-mappings><translation-mapping id=\"Access_Permission_Denied\">"
            + "<translation lang=\"en\">This device (%device-id%) may not use this app.</translation></translation-mapping></translation-mappings>";

    public static class RestrictedApp extends RulesApp {
        protected String rules() {
            // The only listed ids are device-id 1 and android-id 0000. Neither equals DEVICE_ID,
            // so this device is refused.
            return "<security mode=\"restricted\">" + DENIED + "<device><device-id>1</device-id><android-id>0000</android-id></device></security>";
        }
    }

    public static class ListedDeviceApp extends RulesApp {
        protected String rules() {
            // DEVICE_ID appears only as a serial, not as an android-id. The test expects the
            // device to be let in because one matching id is enough.
            return "<security mode=\"restricted\">" + DENIED + "<device><device-id>1</device-id><serial>" + DEVICE_ID + "</serial></device></security>";
        }
    }

    public static class CodeApp extends RulesApp {
        protected String rules() {
            // No code is given in the definition, and the test expects the typed code 12345678 to
            // be refused.
            return "<security mode=\"code\"/>";
        }
    }

    public static class CalcApp extends RulesApp {
        protected String rules() {
            // The calc-code value 1234 is the sequence the calculator test types.
            return "<security mode=\"calc\"><features><feature name=\"calc-code\" value=\"1234\"/></features></security>";
        }
    }

    public static class RegisterApp extends RulesApp {
        protected String rules() {
            // One required text field. The form must refuse submission while it is empty.
            return "<security mode=\"register\"><user-detail code=\"name\" type=\"text\" required=\"true\">"
                    + "<title><translation lang=\"en\">Name</translation></title></user-detail></security>";
        }
    }

    public static class ExpiredApp extends RulesApp {
        protected String rules() {
            // The expiry date is fixed and past, and stop-on-expiry is on. The text in the
            // filename element is what the test expects as the dialog message.
            return "<security mode=\"any\"/><expiry type=\"date\" stop-on-expiry=\"true\"><expiry-date value=\"2020-01-01\"/>"
                    + "<filename>This trial has ended.</filename></expiry>";
        }
    }

    public static class DaysApp extends RulesApp {
        protected String rules() {
            // A 30-day limit. The test saves a start date 40 days back, so 40 > 30 and the trial
            // counts as over.
            return "<security mode=\"any\"/><expiry type=\"days\" stop-on-expiry=\"true\"><expiry-days value=\"30\"/>"
                    + "<filename>The 30 days are over.</filename></expiry>";
        }
    }

    public static class AnalyticsApp extends RulesApp {
        protected String rules() {
            // Security and expiry stay as in the sample. Only an analytics block with one provider
            // is added in front of them.
            return "<analytics enabled=\"true\"><analytics-provider type=\"firebase-analytics\" id=\"f1\" name=\"Firebase\"/></analytics>"
                    + "<security mode=\"any\"/><expiry type=\"none\"/>";
        }
    }

    @Before
    public void deviceId() {
        // Written before the activity starts, so the app reads this id at launch.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, so posted fragment transactions and
        // clicks finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MessageDialog message(AppCompatActivity main) {
        // Returns null when no message dialog is shown. Callers that chain on it then throw.
        return (MessageDialog) main.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
    }

    private static boolean homeShown(AppCompatActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("Fragment-Home") != null;
    }

    /**
     * Calls the dialog's listener with OK directly, as a button press would, without touching the
     * dialog's views.
     */
    private static void confirm(AppCompatActivity main) {
        MessageDialog dialog = message(main);
        dialog.getInfo().getListener().onButton(dialog, DialogButton.OK);
    }

    @Test
    public void anyDeviceOpensTheMainScreen() {
        // The unedited sample definition has no restriction, so the home fragment is shown at
        // once.
        assertTrue(homeShown(StartApp.start()));
    }

    @Test
    @Config(application = RestrictedApp.class)
    public void unlistedDeviceIsDeniedWithItsIdAndTheAppCloses() {
        AppCompatActivity main = StartApp.start();
        assertFalse(homeShown(main));
        assertEquals("This device (a1 b2 c3 d4 e5 f6 07 18) may not use this app.", message(main).getInfo().getMessage());
        // Pressing back must not dismiss the denial, so the dialog is still showing afterwards.
        message(main).getDialog().onBackPressed();
        idle();
        assertTrue(message(main).getDialog().isShowing());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(HomeActivity.MENU_HOME, 0);
        // Choosing Home from the drawer must not get past the denial either.
        idle();
        assertFalse(homeShown(main));
        // Only confirming the message closes the app.
        confirm(main);
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(application = ListedDeviceApp.class)
    public void deviceListedByAnyOfItsIdsIsLetIn() {
        assertTrue(homeShown(StartApp.start()));
    }

    @Test
    @Config(application = CodeApp.class)
    public void accessCodeIsAskedForAlsoWhenTheScreenIsMadeAgainAndAWrongOneRefused() {
        // startMain returns the controller so the activity can be recreated later.
        ActivityController<AppMainActivity> controller = StartApp.startMain();
        assertFalse(homeShown(controller.get()));
        // Recreating, as on a configuration change, checks that the code prompt is restored from
        // the fragment manager.
        controller.recreate();
        idle();
        AppCompatActivity main = controller.get();
        DialogFragment codeDialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Fragment-Users-Input-Access-Code");
        AlertDialog dialog = (AlertDialog) codeDialog.getDialog();
        ((EditText) dialog.findViewById(android.R.id.input)).setText("12345678");
        // A wrong code keeps the dialog open and the home screen hidden.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertFalse(homeShown(main));
        // Cancelling the prompt finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(application = CalcApp.class)
    public void calculatorStandsInFrontOfTheAppUntilItsCodeIsTyped() {
        AppCompatActivity main = StartApp.start();
        CalculatorFragment calculator = (CalculatorFragment) main.getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");
        assertFalse(homeShown(main));
        for (char key : "1234".toCharArray())
            calculator.press(key);
        // Advances the looper clock by 400 ms, so tasks posted with a delay also run. Plain idle
        // runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(homeShown(main));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Fragment-Calculator"));
        // No dialog may be left showing once the calculator is gone.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(application = RegisterApp.class)
    public void registrationRefusesAnEmptyRequiredFieldAndOnceFilledShowsTheMainScreenWithItsActionBar() {
        AppCompatActivity main = StartApp.start();
        androidx.fragment.app.Fragment form = main.getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");
        android.view.ViewGroup layout = (android.view.ViewGroup) form.getView();
        // Child 1 of the form's layout is used as the submit control and child 0 as the text
        // field.
        layout.getChildAt(1).performClick();
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register"));
        // A refused submission saves no registered user id.
        assertEquals("", ((BaseApplication) main.getApplication()).getPrefs().getString("registered-user-id", ""));
        assertFalse(homeShown(main));
        ((EditText) layout.getChildAt(0)).setText("Asha");
        layout.getChildAt(1).performClick();
        idle();
        assertTrue(homeShown(main));
        assertTrue(main.getSupportActionBar().isShowing());
        // After registration the action bar and toolbar must be visible again.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    @Config(application = ExpiredApp.class)
    public void expiredTrialShowsItsMessageAndStopsTheApp() {
        AppCompatActivity main = StartApp.start();
        assertEquals("This trial has ended.", message(main).getInfo().getMessage());
        confirm(main);
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(application = DaysApp.class)
    public void trialByDaysCountsFromTheSavedStartDate() {
        Calendar start = Calendar.getInstance();
        // A start date 40 days before today.
        start.add(Calendar.DATE, -40);
        ((BaseApplication) RuntimeEnvironment.getApplication()).getPrefs().edit()
                .putString("start-date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(start.getTime())).commit();
        // The start date is committed synchronously before launch, so the app reads it when it
        // starts.
        AppCompatActivity main = StartApp.start();
        assertEquals("The 30 days are over.", message(main).getInfo().getMessage());
    }

    @Test
    @Config(application = AnalyticsApp.class)
    public void sharingTheAppIsReportedOnlyWhileAllowedAndNotQueued() {
        AppCompatActivity main = StartApp.start();
        BaseApplication application = (BaseApplication) main.getApplication();
        // Takes the first analytics listener as the provider from AnalyticsApp's definition.
        ProviderStandIn provider = (ProviderStandIn) application.getAnalytics().getListeners().iterator().next();
        ((NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().performIdentifierAction(HomeActivity.MENU_SHARE, 0);
        idle();
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup)
                main.findViewById(R.id.content_frame)).getChildAt(0);
        // share-usage-data is not yet on, so this click must record no event.
        page.getChildAt(0).performClick();
        assertTrue(provider.getEvents().isEmpty());
        application.getPrefs().edit().putBoolean("share-usage-data", true).commit();
        page.getChildAt(0).performClick();
        // Exactly one event after the second click shows the first click's event was dropped, not
        // held back and sent later.
        assertEquals(1, provider.getEvents().size());
        assertTrue(provider.getEvents().get(0) instanceof AnalyticsEventShareApp);
    }
}
