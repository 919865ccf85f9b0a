/*
 * Builds a display and a four-column key grid in code, and evaluates key presses with BigDecimal,
 * keeping one pending operation at a time. The state is the display text, the pending operand and
 * operator, and fresh, which is true when the next digit starts a new number. After every key the
 * shown text goes to onAccessCodeChanged. onReady is called once the view exists, so the listener
 * has to be set before the view is made.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * A working calculator that stands in front of the app. Each change of the display is reported,
 * so that typing the configured calculator code opens the app.
 */
public class CalculatorFragment extends AudioFragment {
    public interface Listener {
        void onAccessCodeChanged(String code);

        void onCodeAction(int action);

        void onReady();
    }

    private static final String KEYS = "789/456*123-C0=+";

    private Listener listener;
    private TextView display;
    private BigDecimal operand;
    private char operator;
    private boolean fresh = true;

    public static CalculatorFragment create() {
        return new CalculatorFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutType() {
        return 5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        display = new TextView(getActivity());
        display.setTextSize(32);
        display.setText("0");
        layout.addView(display);
        GridLayout keys = new GridLayout(getActivity());
        keys.setColumnCount(4);
        for (char key : KEYS.toCharArray()) {
            Button button = new Button(getActivity());
            button.setText(String.valueOf(key));
            button.setOnClickListener(v -> press(key));
            keys.addView(button);
        }
        layout.addView(keys);
        if (listener != null)
            listener.onReady();
        return layout;
    }

    /** One key: a digit, an operator, = or C. */
    public void press(char key) {
        String text = display.getText().toString();
        if (Character.isDigit(key)) {
            // Digits are appended to the text as shown, so pressing 0 then 5 reports "05"; a
            // leading zero stays in the reported text.
            text = fresh ? String.valueOf(key) : text + key;
            fresh = false;
        } else if (key == 'C') {
            text = "0";
            operand = null;
            fresh = true;
        } else {
            // An operator or = folds the shown number into the pending operation. For example, 1 2
            // + 3 = shows 12 at +, then 3, then 15 at =. Two operators in a row only replace the
            // operator, because fresh skips the apply.
            BigDecimal value = new BigDecimal(text);
            if (operand != null && !fresh)
                value = apply(operand, operator, value);
            text = value.stripTrailingZeros().toPlainString();
            operand = (key == '=') ? null : value;
            operator = key;
            fresh = true;
        }
        display.setText(text);
        if (listener != null)
            listener.onAccessCodeChanged(text);
    }

    private static BigDecimal apply(BigDecimal a, char operator, BigDecimal b) {
        switch (operator) {
            case '+':
                return a.add(b);
            case '-':
                return a.subtract(b);
            case '*':
                return a.multiply(b);
            default:
                // Any other operator divides to 10 decimal places, rounding half up: 1 / 4 shows
                // 0.25 once trailing zeros are stripped. Dividing by zero shows 0.
                return b.signum() == 0 ? BigDecimal.ZERO : a.divide(b, 10, BigDecimal.ROUND_HALF_UP);
        }
    }
}
