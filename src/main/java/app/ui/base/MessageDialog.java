/*
 * Builds an AlertDialog from the MessageInfo given to create: the title if there is one, the
 * message, an optional horizontal progress bar and check box, and up to three localized buttons.
 * Each button press goes to the info's listener along with the pressed button. Every dismissal
 * reports the check box state through onDismiss. The progress bar is kept in a field so that
 * handleAction can move it later.
 */
package app.ui.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import app.ui.DialogButton;
import app.ui.ProgressType;

/**
 * Shows a message with its buttons, check box and progress bar, and tells the message's listener
 * what the user did.
 */
public class MessageDialog extends BaseDialogFragment {
    private MessageInfo info;
    private ProgressBar progressBar;
    private CheckBox checkBox;

    public static MessageDialog create(MessageInfo info) {
        MessageDialog dialog = new MessageDialog();
        dialog.info = info;
        return dialog;
    }

    public MessageInfo getInfo() {
        return info;
    }

    /** A determinate progress bar shows the value (percent). */
    public void handleAction(int which) {
        // The value works as a percent because the bar's maximum is set to 100; without a progress
        // bar the call does nothing.
        if (progressBar != null)
            progressBar.setProgress(which);
    }

    private static String buttonKey(DialogButton button) {
        String value = button.getValue();
        if (button == DialogButton.OK)
            return "Button_OK";
        // Any other button maps its value to a text key by capitalizing the first letter and
        // turning each "-o" into "_O"; for example, "keep-open" gives "Button_Keep_Open".
        return "Button_" + Character.toUpperCase(value.charAt(0)) + value.substring(1).replace("-o", "_O");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (info == null) {
            // recreated by the system without its message: nothing to show
            setShowsDialog(false);
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (info.hasTitle())
            builder.setTitle(info.getTitle());
        builder.setMessage(info.getMessage());
        LinearLayout extras = new LinearLayout(getActivity());
        extras.setOrientation(LinearLayout.VERTICAL);
        int padding = getDimensionPixelsFor(16);
        extras.setPadding(padding, 0, padding, 0);
        if (info.getType() != ProgressType.NONE) {
            progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(info.getType() == ProgressType.INDETERMINATE);
            progressBar.setMax(100);
            extras.addView(progressBar);
        }
        if (info.getCheckboxLabel() != null) {
            checkBox = new CheckBox(getActivity());
            checkBox.setText(info.getCheckboxLabel());
            extras.addView(checkBox);
        }
        if (extras.getChildCount() > 0)
            builder.setView(extras);
        // Buttons come in the EnumSet's enum order. The first becomes positive, the second
        // negative and the third neutral; any further buttons are not shown.
        DialogButton[] buttons = info.getButtons().toArray(new DialogButton[0]);
        for (int i = 0; i < buttons.length && i < 3; i++) {
            final DialogButton button = buttons[i];
            DialogInterface.OnClickListener click = (dialog, which) -> {
                if (info.getListener() != null)
                    info.getListener().onButton(this, button);
            };
            String label = getLocalizedTextFor(buttonKey(button));
            if (i == 0)
                builder.setPositiveButton(label, click);
            else if (i == 1)
                builder.setNegativeButton(label, click);
            else
                builder.setNeutralButton(label, click);
        }
        // A message with a progress bar can never be cancelled by Back or a tap outside, whatever
        // isCancelable says.
        setCancelable(info.isCancelable() && info.getType() == ProgressType.NONE);
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (info != null && info.getListener() != null)
            info.getListener().onDismiss(this, 0, checkBox != null && checkBox.isChecked());
    }
}
