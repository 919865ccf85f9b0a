package app.home;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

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
    public static class MissingLexiconApp extends BaseApplication {
        @Override
        protected InputStream openAsset(String name) throws IOException {
            if (!name.equals(APP_DEFINITION))
                return super.openAsset(name);
            String xml = new String(super.openAsset(name).readAllBytes(), StandardCharsets.UTF_8);
            return new ByteArrayInputStream(xml.replace("dhimal.lift", "missing.lift").getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void dataIsLoadedOnce() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app.getDictionary(), app.getBook());
        assertSame(app.getDictionary(), app.getDictionary());
        assertNull(app.getLoadError());
    }

    @Test
    @Config(application = MissingLexiconApp.class)
    public void missingLexiconShowsTheLoadErrorInsteadOfCrashing() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog message = (MessageDialog) main.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        assertTrue(message.getInfo().getMessage().startsWith("Cannot read missing.lift"));
    }
}
