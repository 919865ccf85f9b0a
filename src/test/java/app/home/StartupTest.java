/*
 * Robolectric tests of how the application loads its data at startup. One test runs on the default
 * application and checks that the dictionary is built once, with no load error. The other runs on
 * MissingLexiconApp and checks that the failure reaches the user as a message dialog.
 */
package app.home;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.renvaren.dictionary.dhimal.AppMainActivity;

import app.ui.base.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /** The app with an app definition that names a lexicon file the assets lack. */
    public static class MissingLexiconApp extends EditedAppDefinition {
        @Override
        protected String edit(String xml) {
            // Every mention of dhimal.lift in the definition text becomes missing.lift, so the
            // lexicon file named cannot be opened.
            return xml.replace("dhimal.lift", "missing.lift");
        }
    }

    @Test
    public void dataIsLoadedOnce() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // getBook and repeated getDictionary calls return the same object, so the data is read
        // only once.
        assertSame(app.getDictionary(), app.getBook());
        assertSame(app.getDictionary(), app.getDictionary());
        assertNull(app.getLoadError());
    }

    @Test
    @Config(application = MissingLexiconApp.class)
    public void missingLexiconShowsTheLoadErrorInsteadOfCrashing() {
        // setup takes the activity through create, start and resume. The idle call then lets the
        // posted dialog be added.
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog message = (MessageDialog) main.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        // The dialog is found by its fragment tag, and its message starts with the name of the
        // file that could not be read.
        assertTrue(message.getInfo().getMessage().startsWith("Cannot read missing.lift"));
    }
}
