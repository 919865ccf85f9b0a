/*
 * Drives startup under Robolectric with native graphics. The intro activity is built and set up,
 * and the main looper is idled. The intent the intro started is then checked and reused to build
 * the main activity. The static helpers can be called from other tests, and rows reads the result
 * list through its adapter. The test prints what the main screen shows, draws it into a PNG, and
 * only then asserts on the values it collected.
 */
package org.renvaren.dictionary.dhimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/**
 * Starts the app as a user does: the launcher activity with the manifest's Application, then the
 * main screen that the intro opens. Prints what the main screen shows and writes a screenshot to
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Starts the launcher and returns the main activity that it opened. */
    public static AppCompatActivity start() {
        return startMain().get();
    }

    /** Starts the launcher and returns the controller of the main activity that it opened. */
    public static ActivityController<AppMainActivity> startMain() {
        // background tasks run at once, so that their results are there when the looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the intro through create, start and resume. Idling the main looper
        // afterwards runs what it queued, so the start of the main screen has happened before
        // getNextStartedActivity is read.
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(intro).getNextStartedActivity();
        // A null intent means the intro never started another activity.
        assertNotNull("the intro opens the main screen", next);
        assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent gives the main activity whatever extras the intro set.
        // The second idle lets its queued work finish before the controller is returned.
        ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Each row view is requested from the adapter with no view to reuse, so rows that would be off
     * screen are included too. Each row becomes "title | subtitle", the format the last assertion
     * matches.
     */
    static List<String> rows(AppCompatActivity main) {
        ListView list = main.findViewById(R.id.result_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.entry_title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.entry_subtitle)).getText());
        }
        return rows;
    }

    @Test
    public void startShowsTheMainScreen() throws IOException {
        AppCompatActivity main = start();
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++)
            items.add(menu.getItem(i).getTitle().toString());
        System.out.println("Drawer: " + items);
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            tabTitles.add(tabs.getTabAt(i).getText().toString());
        System.out.println("Tabs: " + tabTitles);
        List<String> rows = rows(main);
        for (String row : rows)
            System.out.println("  " + row);

        View root = main.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at exactly 540 by 960, the same size as
        // the bitmap, so the drawn view fills the image.
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 960);
        Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());

        // The assertions come after the printing and the screenshot, so the output is still
        // produced when one of them fails.
        assertEquals("Dhimal Dictionary", main.getSupportActionBar().getTitle().toString());
        assertTrue(items.contains("Search"));
        assertEquals(List.of("Dhimal", "English"), tabTitles);
        // A row's subtitle joins each sense's part of speech and glosses with "; ". The glosses
        // come from the sample entry kitab.
        assertTrue(rows.contains("kitab | n book; volume; n A list of names kept by an office."));
    }
}
