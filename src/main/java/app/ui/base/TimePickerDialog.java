/*
 * Opens the platform 24-hour time picker at the question's current or default time and stores the
 * picked time as zero-padded "HH:mm".
 */
package app.ui.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Locale;

import app.form.Question;
import util.StringUtils;

/**
 * Lets the user choose the time ("HH:mm") of a time setting.
 */
public class TimePickerDialog extends QuestionDialog {
    public static TimePickerDialog create(int questionIndex) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.questionIndex = questionIndex;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Question question = getQuestion();
        String time = question.hasSelectedValue() ? question.getSelectedValue() : question.getDefaultValue();
        // With no time the picker starts at 00:00. "7:5" opens at 07:05, a missing minute part
        // gives 0, and unreadable parts fall back to 0.
        String[] parts = (time != null ? time : "0:0").split(":");
        int hour = StringUtils.toInt(parts[0], 0);
        int minute = parts.length > 1 ? StringUtils.toInt(parts[1], 0) : 0;
        // Locale.ROOT keeps the digits ASCII whatever the device language.
        return new android.app.TimePickerDialog(getActivity(),
                (view, h, m) -> answer(question, String.format(Locale.ROOT, "%02d:%02d", h, m)), hour, minute, true);
    }
}
