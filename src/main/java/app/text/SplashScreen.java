package app.text;

import app.ui.TextRange;

/**
 * The splash screen: background colour, foreground and background images, and the inset of the
 * foreground image in percent.
 */
public class SplashScreen {
    /**
     * Both images are final and are filled in place through their getters.
     */
    private final TextRange foregroundImage = new TextRange();
    private final TextRange backgroundImage = new TextRange();
    /**
     * Starts empty rather than null.
     */
    private String backgroundColor = "";
    /**
     * Starts at 0.
     */
    private double foregroundInset;

    public TextRange getForegroundImage() {
        return foregroundImage;
    }

    public TextRange getBackgroundImage() {
        return backgroundImage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public double getForegroundInset() {
        return foregroundInset;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setForegroundInset(double foregroundInset) {
        this.foregroundInset = foregroundInset;
    }
}
