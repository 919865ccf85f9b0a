package app.widget;

import android.content.Context;
import android.widget.Button;

/**
 * A button with one letter of the alphabet.
 */
public class LetterButton extends Button {
    public LetterButton(Context context) {
        super(context);
        // This shows the letter in the case it was given, not in the button style's capitals.
        setAllCaps(false);
    }
}
