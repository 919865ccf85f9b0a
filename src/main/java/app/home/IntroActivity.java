package app.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.base.AppContext;
import app.text.BookConfig;
import app.text.SplashScreen;
import support.ColorUtils;

/**
 * The first screen: loads the app's data and, when the splash-screen feature is on, shows the
 * splash screen of the app definition (its colour and foreground image) for the configured
 * time; then opens the main screen.
 */
public class IntroActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext app = (AppContext) getApplicationContext();
        BookConfig config = app.getBook().getConfig();
        // With the splash screen off, the delay stays 0 and the main screen opens on the next pass
        // of the main loop.
        long delay = 0;
        if (config.isOptionSet("splash-screen")) {
            SplashScreen splash = config.getSplashScreen();
            ImageView view = new ImageView(this);
            view.setBackgroundColor(ColorUtils.parseColor(splash.getBackgroundColor(), Color.WHITE));
            // Without a foreground image, only the background colour shows.
            if (splash.getForegroundImage().hasText())
                view.setImageDrawable(new BitmapDrawable(getResources(),
                        ColorUtils.loadBitmap(getAssets(), splash.getForegroundImage().getText())));
            setContentView(view);
            // Read in milliseconds, the unit postDelayed takes.
            delay = config.getPrefs().getInt("splash-screen-duration");
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::openMain, delay);
    }

    private void openMain() {
        startActivity(new Intent(this, ((AppContext) getApplicationContext()).getMainClass()));
        // Finished so that Back from the main screen does not return here.
        finish();
    }
}
