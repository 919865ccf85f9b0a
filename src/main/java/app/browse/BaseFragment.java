/*
 * Gives subclass fragments lazy, cached access to the dictionary and navigation history kept by
 * the application object, which is reached through the host activity's application context. The
 * host activity must implement OnDestroyedListener: onAttach stores it, and onDestroy reports this
 * fragment to it after the base teardown runs.
 */
package app.browse;

import android.app.Activity;

import java.util.Locale;

import app.home.HomeApplication;
import app.home.Repository;
import app.navigation.NavHistory;
import app.style.ViewerConfig;
import app.ui.base.AudioFragment;
import index.Lexicon;

/**
 * Base class for application fragments. To implement
 * your own fragment, subclass and override methods as needed.
 */
public abstract class BaseFragment extends AudioFragment {

    /**
     * Filled by the first getDictionary call or by setDictionary; once set, later calls return it
     * without asking the application again.
     */
    protected Lexicon dictionary;
    protected NavHistory history;
    private OnDestroyedListener listener;

    public static String PREFS_NAME = "com.lexiquepro.com.temp";

    public interface OnDestroyedListener {
        void onFragmentDestroyed(BaseFragment fragment);
    }

    protected ViewerConfig getStyle() {
        return getDictionary().getViewerConfig();
    }

    protected Repository getRepository() {
        HomeApplication application = getApp();
        return application != null ? application.getRepository() : null;
    }

    /**
     * Fetches from the application only on the first call, so that call needs the fragment
     * attached to an activity.
     */
    protected NavHistory getHistory() {
        if (history == null) {
            history = getApp().getHistory();
        }
        return history;
    }

    protected String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    protected Lexicon getDictionary() {
        if (dictionary == null) {
            dictionary = getApp().getDictionary();
        }
        return dictionary;
    }

    /**
     * Null while the fragment has no activity; getRepository checks for that, the lazy getters do
     * not.
     */
    protected HomeApplication getApp() {
        Activity activity = getActivity();
        return (activity != null) ? (HomeApplication) activity.getApplicationContext() : null;
    }

    /**
     * Runs the lazy load, so it asks the application if nothing is cached yet.
     */
    protected boolean hasDictionary() {
        return getDictionary() != null;
    }

    public void refresh() { }

    /*** public methods ***/

    public void setDictionary(Lexicon value) {
        dictionary = value;
    }

    /*** overrides ***/

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface makes attach fail with a message naming
            // that activity.
            listener = (OnDestroyedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentDestroyedListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener.onFragmentDestroyed(this);
    }

    protected app.home.AppState getAppState() {
        // Assumes the application object is a DictionaryApp; any other type makes the cast throw.
        return ((app.home.DictionaryApp) getApp()).getAppState();
    }
}
