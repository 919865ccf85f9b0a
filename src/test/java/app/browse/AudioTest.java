/*
 * Robolectric tests of playing an entry's audio file from the assets, a download source, a stream,
 * or a folder. SourceApp subclasses edit the sample definition to add an audio source and move
 * kitab.wav to that source. tapAudioLink opens the entry, taps its audio link and returns with any
 * background tasks held in backgroundTasks. The tests then run those tasks one at a time and check
 * the player, the download request or the message dialog.
 */
package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.dictionary.dhimal.StartApp;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import app.audio.AudioLoader;
import app.home.BaseApplication;
import app.home.EditedAppDefinition;
import app.ui.DialogButton;
import app.ui.base.MessageDialog;
import callbacks.AppWebView;
import org.renvaren.dictionary.dhimal.R;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /** The sample app with its audio in a second source, of the kind a subclass gives. */
    public abstract static class SourceApp extends EditedAppDefinition {
        protected abstract String source();

        /**
         * Adds no features unless a subclass overrides this.
         */
        protected String features() {
            return "";
        }

        @Override
        protected String edit(String xml) {
            // Puts the source before the security element, moves kitab.wav from s1 to Source 2 and
            // appends the subclass's features after the search feature.
            return xml.replace("<security mode=", source() + "\n  <security mode=")
                    .replace("<filename src=\"s1\">kitab.wav", "<filename src=\"Source 2\">kitab.wav")
                    .replace("<feature name=\"search\" value=\"true\"/>", "<feature name=\"search\" value=\"true\"/>" + features());
        }
    }

    public static class DownloadApp extends SourceApp {
        protected String source() {
            return "<audio-source type=\"download\"><address>http://localhost/dhimal-audio</address></audio-source>";
        }

        protected String features() {
            // Prompt mode makes the app ask before downloading.
            return "<feature name=\"audio-download-mode\" value=\"prompt\"/>";
        }
    }

    /**
     * Extends DownloadApp but replaces both its source and its features, so no prompt feature
     * remains.
     */
    public static class StreamApp extends DownloadApp {
        protected String source() {
            // Streaming is listed among the access methods and chosen by a feature.
            return "<audio-source type=\"download\"><access-methods value=\"download stream\"/><address>http://localhost/dhimal-audio</address></audio-source>";
        }

        protected String features() {
            return "<feature name=\"audio-access-method\" value=\"stream\"/>";
        }
    }

    public static class FolderApp extends SourceApp {
        protected String source() {
            // A folder source, from which the test expects the file to be reported missing.
            return "<audio-source type=\"folder\"><folder>Dhimal</folder></audio-source>";
        }
    }

    /**
     * Tasks handed to the async executor, kept so a test can run them in order.
     */
    private final List<Runnable> backgroundTasks = new ArrayList<>();
    /**
     * Shadows of every MediaPlayer created during the test, in creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void players() {
        // Any data source plays as media 400 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the entry kitab and taps its audio link; background tasks wait in backgroundTasks. */
    private AppCompatActivity tapAudioLink() {
        AppCompatActivity main = StartApp.start();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network the internet capability, so the app treats the device as
        // online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Background work is queued in the list instead of run, so each test chooses when it runs.
        ShadowPausedAsyncTask.overrideExecutor(backgroundTasks::add);
        ListView list = main.findViewById(R.id.result_list);
        // Opens the first result, the entry kitab.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        AppWebView view = BrowseTest.currentPage(main);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/A-audio%2Fkitab.wav");
        idle();
        return main;
    }

    private void runBackgroundTask() {
        // Runs the oldest queued task on the test thread, then lets the main-looper work it posted
        // finish.
        backgroundTasks.remove(0).run();
        idle();
    }

    private static MessageDialog message(AppCompatActivity main) {
        return (MessageDialog) main.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
    }

    @Test
    public void audioLinkShowsItsIconAndPlaysTheFileFromTheAssets() throws IOException {
        AppCompatActivity main = tapAudioLink();
        Matcher icon = Pattern.compile("<img src=\"([^\"]+)\" class=\"audio\"").matcher(BrowseTest.html(BrowseTest.currentPage(main)));
        assertTrue(icon.find());
        // open throws an IOException when the icon path is not an asset, failing the test.
        main.getAssets().open(icon.group(1)).close();
        AudioLoader panel = ((BaseApplication) main.getApplication()).getAudioPanel();
        assertEquals("kitab.wav", panel.getPath());
        assertTrue(panel.isPlaying());
    }

    @Test
    @Config(application = DownloadApp.class)
    public void downloadSourceAsksAndThenDownloadsTheFileAndReportsADownloadThatIsGone() throws InterruptedException {
        AppCompatActivity main = tapAudioLink();
        // The first task ends with the download question.
        runBackgroundTask();
        MessageDialog question = message(main);
        // The question offers a checkbox.
        assertNotNull(question.getInfo().getCheckboxLabel());
        question.getInfo().getListener().onButton(question, DialogButton.YES);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = ((BaseApplication) main.getApplication()).getDictionary().getConfig().getDownloadId();
        // The download request address is the source address followed by the file name.
        assertEquals("http://localhost/dhimal-audio/kitab.wav", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());

        // Removing the download makes it gone while the follow-up task still tracks it.
        downloads.remove(id);
        // The follow-up task runs on its own daemon thread with a five-second join, so a wait that
        // never ends cannot hang the test run.
        Thread follow = new Thread(backgroundTasks.remove(0));
        follow.setDaemon(true);
        follow.start();
        follow.join(5000);
        assertFalse("following the download ends once it is gone", follow.isAlive());
        idle();
        // The app reports the vanished download with a message that ends by asking to check the
        // connection.
        assertTrue(message(main).getInfo().getMessage().endsWith("Please check your internet connection."));
    }

    @Test
    @Config(application = StreamApp.class)
    public void streamSettingStreamsInsteadOfDownloading() {
        tapAudioLink();
        runBackgroundTask();
        // The newest player must have been given the stream address, not a local file.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource("http://localhost/dhimal-audio/kitab.wav"), player.getDataSource());
    }

    @Test
    @Config(application = FolderApp.class)
    public void fileThatNoSourceHasIsReportedMissing() {
        AppCompatActivity main = tapAudioLink();
        runBackgroundTask();
        // A folder source without the file ends in this message.
        assertEquals("Audio file not found", message(main).getInfo().getMessage());
    }
}
