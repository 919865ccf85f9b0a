/*
 * Gives dialog fragments shared helpers for the application context, the current book, localized
 * text, dimensions and web views, keeping the attached activity from onAttach until onDetach. The
 * dimension, context and book helpers read that stored activity, so they return null or cannot
 * resolve outside that window; createWebView and showConfirm use getActivity instead. The book is
 * cached on first request.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.base.AppContext;
import app.base.BaseDrawerActivity;
import app.base.ThemeStyler;
import util.LocalizationUtils;
import app.dialog.ConfirmListener;
import callbacks.AppWebView;
import app.text.Book;
import support.ColorUtils;

/**
 * Base class for dialog fragments.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Changed only through setShown; the fragment itself never sets it.
     */
    private boolean shown = false;
    private Activity attachedActivity = null;
    /**
     * Filled by the first getBookForDialog call and kept across detach and reattach.
     */
    private Book cachedBook = null;

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    protected AppWebView createWebView(int backgroundColor) {
        return getBaseAppForDialog().createWebView(getActivity(), backgroundColor);
    }

    protected int getDimensionPixelsFor(int dimenId) {
        return ColorUtils.getDimensionPixels(attachedActivity, dimenId);
    }

    protected String getLocalizedTextFor(String label) {
        return LocalizationUtils.INSTANCE.localize(label);
    }

    protected AppContext getBaseAppForDialog() {
        return (attachedActivity != null ? (AppContext) attachedActivity
                .getApplicationContext() : null);
    }

    protected Book getBookForDialog() {
        if (cachedBook == null) {
            cachedBook = getBaseAppForDialog().getBook();
        }
        return cachedBook;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; with any other context the helpers act as if detached.
        if (context instanceof Activity){
            this.attachedActivity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedActivity = null;
    }

    protected ThemeStyler getTypefaceHelperForDialog() {
        return ThemeStyler.INSTANCE;
    }

    protected void showConfirm(String title, String message,
                               ConfirmListener listener) {
        ((BaseDrawerActivity) getActivity()).showDialog(title, message,
                listener, false);
    }
}
