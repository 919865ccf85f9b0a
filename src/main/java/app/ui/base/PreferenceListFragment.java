package app.ui.base;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.form.Question;
import callbacks.AppWebView;
import support.ColorUtils;

/**
 * A list of settings shown as an HTML page. Tapping a row goes to onItemAction with the row's
 * link; the adapter keeps the answers in the app's preferences, under each question's key.
 */
public abstract class PreferenceListFragment extends AudioFragment {
    private AppWebView renderer;
    private final SettingsAdapter settingsAdapter = new SettingsAdapter();

    /** Stores the answers of the settings questions. */
    public class SettingsAdapter {
        /** Builds the questions again and loads each one's stored answer, or its default. */
        public void clear() {
            SharedPreferences prefs = getSharedPrefs();
            getBook().getQuestions().clear();
            for (Question question : getBook().getQuestionList()) {
                // Null when there are no preferences or no value under the placeholder key. A
                // stored boolean comes back as "true" or "false".
                String stored = (prefs != null) ? prefs.getAll().containsKey(question.getPlaceholder())
                        ? String.valueOf(prefs.getAll().get(question.getPlaceholder())) : null : null;
                question.setSelectedValue(stored != null ? stored : question.getDefaultValue());
            }
        }

        public void notifyDataChanged() {
            for (Question question : getBook().getQuestions())
                notifyItemChanged(question);
        }

        public void notifyItemChanged(Question question) {
            SharedPreferences prefs = getSharedPrefs();
            // Questions without a selected value are not written, so the stored value stays as it
            // was.
            if (prefs == null || !question.hasSelectedValue())
                return;
            SharedPreferences.Editor editor = prefs.edit();
            // Check boxes are stored as booleans and others as strings, under the placeholder key;
            // clear reads both back as text.
            if (question.getType() == app.form.QuestionType.CHECKBOX)
                editor.putBoolean(question.getPlaceholder(), question.isChecked());
            else
                editor.putString(question.getPlaceholder(), question.getSelectedValue());
            // apply writes in the background, but later reads of these preferences in this process
            // already see the change.
            editor.apply();
        }
    }

    protected abstract void setupSettings();

    protected abstract String getBodyClass();

    protected abstract void onItemAction(String actionUrl);

    protected AppWebView getRenderer() {
        return renderer;
    }

    protected SettingsAdapter getSettingsAdapter() {
        return settingsAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        renderer = createWebView(ColorUtils.parseColor(getConfig().getStyleValue(getBodyClass(), "background-color"), Color.WHITE));
        renderer.initSettings();
        renderer.initWebClient();
        renderer.setLinkCallback(this::onItemAction);
        // Runs after the link callback is set, so rows built here can already reach onItemAction.
        setupSettings();
        return renderer;
    }
}
