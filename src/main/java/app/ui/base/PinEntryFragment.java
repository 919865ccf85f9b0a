/*
 * Builds a number-only password field, an OK button and an error line, and checks the typed PIN
 * against the PIN in the security settings. The action code travels in the fragment's arguments,
 * so it survives re-creation. On a right PIN the code goes back through onPinAction to the
 * activity, which must implement Listener. The tries counter grows only on wrong entries.
 */
package app.ui.base;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the PIN of the app definition before an action. The right PIN carries the action out;
 * three wrong ones close the app.
 */
public class PinEntryFragment extends AudioFragment {
    public interface Listener {
        void onPinAction(int action);

        void onCloseRequested();
    }

    private static final int MAX_TRIES = 3;

    private int pinAction;
    private int tries;

    public static PinEntryFragment create(int pinAction) {
        PinEntryFragment fragment = new PinEntryFragment();
        Bundle args = new Bundle();
        args.putInt("pin-action", pinAction);
        fragment.setArguments(args);
        return fragment;
    }

    private Listener getListener() {
        // The cast throws ClassCastException if the hosting activity does not implement Listener.
        return (Listener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pinAction = getArguments().getInt("pin-action");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = getDimensionPixels(16);
        layout.setPadding(padding, padding, padding, padding);
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        layout.addView(input);
        final TextView error = new TextView(getActivity());
        Button ok = new Button(getActivity());
        ok.setText(getLocalizedString("Button_OK"));
        ok.setOnClickListener(v -> {
            if (checkPin(input.getText().toString())) {
                getListener().onPinAction(pinAction);
            } else if (++tries >= MAX_TRIES) {
                getListener().onCloseRequested();
            } else {
                error.setText(getLocalizedString("Access_Pin_Wrong"));
            }
        });
        layout.addView(ok);
        layout.addView(error);
        return layout;
    }

    /** True when the PIN is the one the app definition gives. */
    public boolean checkPin(String pin) {
        String expected = getConfig().getSecurity().getPin();
        // Surrounding spaces in the typed PIN are ignored, but not in the stored one; with no
        // stored PIN every entry fails.
        return expected != null && expected.equals(pin.trim());
    }
}
