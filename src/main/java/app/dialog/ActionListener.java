package app.dialog;

import app.form.Question;

/**
 * Told when the user has chosen a value for a setting in a dialog.
 */
public interface ActionListener {
    /**
     * Called with the setting whose value the user chose.
     */
    void onSettingSelected(Question item);
}
