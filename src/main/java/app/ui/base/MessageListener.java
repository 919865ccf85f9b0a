package app.ui.base;

import app.ui.DialogButton;

/**
 * Told which button of a message the user pressed, and, when the message is dismissed, whether
 * its check box (index 0) is ticked.
 */
public interface MessageListener {
    void onButton(MessageDialog dialog, DialogButton button);

    /**
     * Called on every dismissal, and after onButton when a button closed the dialog.
     */
    void onDismiss(MessageDialog dialog, int index, boolean checked);
}
