package app.ui.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Arrays;

import app.dialog.ActionListener;
import app.form.Question;

/**
 * Lets the user choose one of the values of a list setting.
 */
public class SettingsListDialog extends BaseDialogFragment {
    private int questionIndex;
    private ActionListener listener;

    public static SettingsListDialog create(int questionIndex) {
        SettingsListDialog dialog = new SettingsListDialog();
        dialog.questionIndex = questionIndex;
        return dialog;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Question question = getBookForDialog().getQuestions().get(questionIndex);
        String[] labels = new String[question.getOptions().length];
        for (int i = 0; i < labels.length; i++)
            labels[i] = getLocalizedTextFor(question.getOptions()[i]);
        int checked = Arrays.asList(question.getOptionValues()).indexOf(question.getSelectedValue());
        return new AlertDialog.Builder(getActivity())
                .setTitle(getLocalizedTextFor(question.getTitle()))
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    question.setSelectedValue(question.getOptionValues()[which]);
                    if (listener != null)
                        listener.onSettingSelected(question);
                })
                .create();
    }
}
