/*
 * Makes the screen's single web view, coloured from the background-color of the ui.background
 * style with white as the fallback, and applies its settings. Only then does it call the
 * subclass's loadContent, which reaches the view through getDisplay.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.graphics.Color;

import callbacks.AppWebView;
import support.ColorUtils;

/**
 * A screen that is one HTML page, which a subclass fills in loadContent.
 */
public abstract class ContentFragment extends AudioFragment {
    private AppWebView display;

    protected abstract void loadContent();

    protected AppWebView getDisplay() {
        return display;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        display = createWebView(ColorUtils.parseColor(getConfig().getStyleValue("ui.background", "background-color"), Color.WHITE));
        display.initSettings();
        loadContent();
        return display;
    }
}
