/*
 * Builds the access code dialog from views made in code: the text from getCurrentCode, an input
 * field and an error line, with OK and Cancel. The host must call setCallbacks before the dialog
 * is shown. The status bar height passed to create is added to the top padding. OK asks
 * isCodeValid, and only on a valid code calls onCodeEntered and dismisses; otherwise the error
 * text appears and the dialog stays open.
 */
package app.ui.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Asks for the access code of this device, showing the device id that the code is made for. A
 * wrong code keeps the dialog open; Cancel leaves the app.
 */
public class AccessCodeDialog extends BaseDialogFragment {
    public interface Callbacks {
        void onCodeEntered(String code);

        boolean isCodeValid(String code);

        void onCancel();

        String getCurrentCode();
    }

    private Callbacks callbacks;
    private int topMargin;

    public static AccessCodeDialog create(int statusBarHeight) {
        AccessCodeDialog dialog = new AccessCodeDialog();
        dialog.topMargin = statusBarHeight;
        return dialog;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (callbacks == null) {
            // made again by the system without its callbacks: the activity asks anew
            setShowsDialog(false);
            return super.onCreateDialog(savedInstanceState);
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = getDimensionPixelsFor(16);
        layout.setPadding(padding, padding + topMargin, padding, 0);
        TextView deviceId = new TextView(getActivity());
        deviceId.setText(callbacks.getCurrentCode());
        layout.addView(deviceId);
        final EditText input = new EditText(getActivity());
        // The id lets Android's view-state saving keep the typed text when the view hierarchy is
        // restored.
        input.setId(android.R.id.input);
        layout.addView(input);
        final TextView error = new TextView(getActivity());
        layout.addView(error);
        // Not cancelable, so Back or a tap outside cannot close it; only a valid code or Cancel
        // ends it.
        setCancelable(false);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getLocalizedTextFor("Access_Code_Title"))
                .setView(layout)
                .setPositiveButton(getLocalizedTextFor("Button_OK"), null)
                .setNegativeButton(getLocalizedTextFor("Button_Cancel"), (d, which) -> callbacks.onCancel())
                .create();
        // The OK click listener is replaced once the dialog is shown, because a listener given to
        // the builder would always dismiss the dialog, even on a wrong code.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String code = input.getText().toString();
            if (callbacks.isCodeValid(code)) {
                callbacks.onCodeEntered(code);
                dismiss();
            } else {
                error.setText(getLocalizedTextFor("Access_Code_Invalid"));
            }
        }));
        return dialog;
    }
}
