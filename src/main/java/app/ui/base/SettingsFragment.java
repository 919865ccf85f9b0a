/*
 * Builds a settings screen from the book's question list: setupSettings clears the adapter and
 * renderer and loads HTML generated by SettingsBuilder. Taps arrive as action URLs whose id I-n
 * selects question n. Checkbox taps toggle and save the value at once and update the page by
 * script; list and time questions open host pickers. onSettingChanged patches one summary line in
 * the page, or rebuilds the whole page when the interface language or layout direction changed.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.base.BaseDrawerActivity;
import app.form.Question;
import app.form.QuestionList;
import util.StringUtils;
import settings.SettingsBuilder;

/**
 * Abstract settings fragment.
 */
public abstract class SettingsFragment extends PreferenceListFragment {

    @Override
    protected void setupSettings() {
        // Subclass hook that runs before the HTML is built.
        onPrepare();
        SettingsBuilder builder = new SettingsBuilder(getBook());

        // Clearing first keeps items from the previous page out of the new one.
        getSettingsAdapter().clear();
        getRenderer().reset();

        String html = builder.buildHtml();
        getRenderer().loadHtml(html);
    }

    protected void onPrepare() {
    }

    @Override
    public int getLayoutType() {
        return 3;
    }

    protected QuestionList getSettingList() {
        return getBook().getQuestionList();
    }

    @Override
    protected String getBodyClass() {
        return "body.settings";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint({
            "CommitPrefEdits", "ApplySharedPref"
    })
    @Override
    protected void onItemAction(String actionUrl) {
        String itemId = StringUtils.extractId(actionUrl);

        // Example: an id of I-4 gives position 4, the fifth question in the list; ids without the
        // I- prefix are ignored.
        if (itemId.startsWith("I-")) {
            int position = StringUtils.toInt(itemId.substring(2));
            QuestionList questionList = getSettingList();
            Question question = questionList.get(position);
            BaseDrawerActivity activity =
                    (BaseDrawerActivity) getActivity();

            if (activity != null) {
                switch (question.getType()) {
                    case CHECKBOX:
                        question.setSelectedChecked(!question.isChecked());

                        // commit writes synchronously, which the lint suppression allows, so the
                        // value is stored before the page is updated.
                        SharedPreferences.Editor editor = getBaseApp().getPrefs().edit();
                        editor.putBoolean(question.getPlaceholder(), question.isChecked());
                        editor.commit();

                        getSettingsAdapter().notifyDataChanged();

                        // Example: turning question 2 on runs changeCheckbox(2, true) in the page.
                        getRenderer()
                                .runJavascript(
                                        "changeCheckbox("
                                                + position
                                                + ", "
                                                + Boolean.toString(question.isChecked()) + ")");
                        break;
                    case LIST:
                        activity.showSettingsList(question, activity);
                        break;
                    case TIME:
                        activity.showTimePicker(question, activity);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void onSettingChanged(Question question) {
        getSettingsAdapter().notifyItemChanged(question);

        String placeholder = question.getPlaceholder();

        // These two settings affect text and direction across the page, so it is rebuilt instead
        // of patched.
        if (placeholder.equals("interface-language")
                || placeholder.equals("app-layout-direction")) {
            setupSettings();
        } else {
            int position = getSettingList().indexOf(question);
            String value;

            switch (question.getType()) {
                case CHECKBOX:
                    value = (question.hasDescription() ? getLocalizedString(question
                            .getDescription()) : "");
                    break;
                case LIST:
                    value = getLocalizedString(question.getSelectedLabel());
                    break;
                case TIME:
                    value = question.getSelectedValue();
                    break;
                // Other question types get an empty summary.
                default:
                    value = "";
            }

            // Escape for use inside a single-quoted script string
            if (value != null) {
                value = value.replace("\\", "\\\\").replace("'", "\\'");
            }

            // Example: a label It's ok for question 5 reaches the page as changeSummary(5, 'It\'s
            // ok').
            getRenderer().runJavascript(
                    "changeSummary(" + position + ", '" + value + "')");
        }
    }
}
