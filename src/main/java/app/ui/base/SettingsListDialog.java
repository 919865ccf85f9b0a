/*
 * Shows the question's localized option labels as a single-choice list with the current answer
 * marked. A tap answers the question at once with the option value at the tapped position.
 */
package app.ui.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Arrays;

import app.form.Question;

/**
 * Lets the user choose one of the values of a list setting.
 */
public class SettingsListDialog extends QuestionDialog {
    public static SettingsListDialog create(int questionIndex) {
        SettingsListDialog dialog = new SettingsListDialog();
        dialog.questionIndex = questionIndex;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Question question = getQuestion();
        String[] labels = new String[question.getOptions().length];
        for (int i = 0; i < labels.length; i++)
            labels[i] = getLocalizedTextFor(question.getOptions()[i]);
        // Labels and values are matched by position; when the selected value is not among the
        // values, indexOf gives -1 and no row is marked.
        int checked = Arrays.asList(question.getOptionValues()).indexOf(question.getSelectedValue());
        return new AlertDialog.Builder(getActivity())
                .setTitle(getLocalizedTextFor(question.getTitle()))
                .setSingleChoiceItems(labels, checked, (dialog, which) -> answer(question, question.getOptionValues()[which]))
                .create();
    }
}
