package app.dialog;

/**
 * Told when the user has confirmed a message.
 */
public interface ConfirmListener {
    void onConfirm();
}
