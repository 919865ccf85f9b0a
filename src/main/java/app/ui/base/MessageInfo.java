package app.ui.base;

import java.util.EnumSet;

import app.ui.DialogButton;
import app.ui.ProgressType;
import util.StringUtils;

/**
 * A message for the user: title, text, buttons, an optional check box and an optional progress
 * bar, and who is told about the user's answer.
 */
public class MessageInfo {
    private final String title;
    private final String message;
    /**
     * Defaults: an OK button only, no progress bar, no check box, and cancelable.
     */
    private EnumSet<DialogButton> buttons = EnumSet.of(DialogButton.OK);
    private MessageListener listener;
    private ProgressType type = ProgressType.NONE;
    private String checkboxLabel;
    private boolean cancelable = true;

    public MessageInfo(String title, String message) {
        // Title and message are never null; null becomes an empty string.
        this.title = (title != null) ? title : "";
        this.message = (message != null) ? message : "";
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return StringUtils.hasText(title);
    }

    public String getMessage() {
        return message;
    }

    /** Messages are written to the log, progress messages excepted. */
    public boolean isLoggable() {
        return type == ProgressType.NONE;
    }

    public EnumSet<DialogButton> getButtons() {
        return buttons;
    }

    public void setButtons(EnumSet<DialogButton> buttons) {
        // Stored as given, not copied, so later changes to the set reach dialogs built afterwards.
        this.buttons = buttons;
    }

    public MessageListener getListener() {
        return listener;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public ProgressType getType() {
        return type;
    }

    public void setType(ProgressType type) {
        this.type = type;
    }

    public String getCheckboxLabel() {
        return checkboxLabel;
    }

    public void setCheckboxLabel(String checkboxLabel) {
        // A null label, the default, means the dialog shows no check box.
        this.checkboxLabel = checkboxLabel;
    }

    /** Whether Back or a tap outside may take the message away. */
    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
