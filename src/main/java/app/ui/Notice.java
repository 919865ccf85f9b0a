/*
 * Holds a notice's title, message and enabled flag; new notices are enabled, with an empty title
 * and a null message. setTitle turns null into an empty string, while setMessage stores whatever
 * it gets.
 */
package app.ui;

public class Notice {
    public Notice() {
        title = "";
        setEnabled(true);
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public void setMessage(String messageText) {
        this.message = messageText;
    }

    public void setTitle(String noticeItle) {
        this.title = ((noticeItle == null) ? "" : noticeItle);
    }

    private String title;
    private String message;
    private boolean enabled;

}
