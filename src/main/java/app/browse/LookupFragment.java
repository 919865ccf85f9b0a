package app.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.base.ThemeStyler;
import app.ui2.BaseEntryAdapter;
import app.task.WritingSystem;
import util.StringUtils;
import app.widget.LetterButton;
import org.renvaren.dictionary.dhimal.R;

/**
 * Abstract fragment for on-demand scrolling lookup
 */
public abstract class LookupFragment extends BaseFragment {

    /**
     * Lookup screen with a row of letter buttons that jump the result list, saving the text and
     * list position between sessions.
     */
    private BaseEntryAdapter adapter = null;
    private HorizontalScrollView scroller;
    protected int savedPosition = -1;
    protected EditText lookupInput;
    protected ListView resultList;
    protected LinearLayout buttonRow;

    private void attachClickListener(LetterButton button) {
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no input box, a tap scrolls the list straight to that letter;
                        // otherwise it sets the text and relies on the text watcher to filter.
                        String letter = ((LetterButton) view).getText().toString();
                        if (lookupInput != null) {
                            lookupInput.setText(letter);
                            // Puts the cursor after the letter so further typing appends.
                            lookupInput.setSelection(letter.length());
                        } else {
                            selectItem(letter);
                        }
                    }
                });
    }

    private void styleView(TextView view, String language, Typeface typeface) {
        ThemeStyler.INSTANCE.applyStyle(getDictionary(), view, language, typeface);
        applyColors(view, language);
    }

    @SuppressLint("NewApi")
    private void applyColors(TextView view, String language) {

        // Colours come from the style for the given language; an invalid colour string makes
        // Color.parseColor throw.
        String color = getDictionary().getViewerConfig().getStyleValue(language, "color");
        if (StringUtils.isEmpty(color)) {
            color = "#616161"; // default to gray
        }
        view.setTextColor(Color.parseColor(color));

        String background = getDictionary().getViewerConfig().getStyleValue(language, "background-color");
        if (StringUtils.isEmpty(background)) {
            background = "#f5f5f5"; // default to off-white
        }
        int backColor = Color.parseColor(background);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backColor);
        shape.setCornerRadius(5F); // round radius with this value

        // By making the stroke the same color as the fill,
        // it looks better. Otherwise, a thin white line shows
        // around the button.
        shape.setStroke(1, backColor);

        // setBackground exists only from API 16; older devices need the deprecated call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(shape);
        } else {
            view.setBackgroundDrawable(shape);
        }
    }

    /*** abstract methods ***/

    // return key for last letter/position visited
    protected abstract String getStateKey();

    // return style groups for colors
    protected abstract String getTopElementKey();
    protected abstract String getBottomElementKey();

    protected abstract String getLanguageCode(); // code to identify style
    protected abstract WritingSystem getWritingSystem();
    protected abstract void onLookupTextChanged(String filter);

    /*** protected methods ***/

    protected void hideKeyboard() {
        Activity a = getActivity();
        if (a != null) {
            if (lookupInput != null) {
                InputMethodManager imm = (InputMethodManager) a.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(lookupInput.getWindowToken(), 0);
                }
            }
        }
    }

    // scroll list to first record for specified letter
    protected void selectItem(String letter) {
        // Assumes the list adapter is a BaseEntryAdapter; a negative position means no entry for that
        // letter, so the list stays put.
        int i = ((BaseEntryAdapter) resultList.getAdapter()).indexOfSection(letter);
        if (i >= 0) { resultList.setSelection(i); }
    }

    protected void addTextWatcher() {
        // text changed listener for lookup input
        if (lookupInput != null) {
            lookupInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) { }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the whole current text, so every keystroke triggers a full re-filter.
                    onLookupTextChanged(lookupInput.getText().toString());
                }
                @Override
                public void afterTextChanged(Editable s) { }
            });
        }
    }

    // populate buttons with the letters of the list's writing system
    protected void populateButtons() {

        FragmentActivity a = getActivity();
        if (a != null) {

            // build set of letter buttons
            WritingSystem writingSystem = getWritingSystem();
            // A null letter list builds no buttons but the typeface and scroll steps still run.
            List<String> letterList = writingSystem.getAlphabet();
            boolean reverse = (writingSystem.getTextDirection().isRightToLeft());

            // determine appropriate font for button text
            String language = getLanguageCode();
            Typeface t = ThemeStyler.INSTANCE.loadTypeface(getDictionary(), language, a);

            if ((letterList != null) && (buttonRow != null)) {

                // add letter buttons to row, in place of those of an earlier call
                buttonRow.removeAllViews();
                int margin = getDimensionPixels(3);
                int padding = getDimensionPixels(0);
                int bwidth = getDimensionPixels(30);
                int bheight = getDimensionPixels(35);

                LetterButton button;
                for (int i = 0; i < letterList.size(); i++) {

                    button = new LetterButton(a);
                    // Ids are the letter indexes 0..n-1, so they can repeat across button rows.
                    button.setId(i);

                    // set dimensions
                    LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(bwidth, bheight);
                    dlp.setMargins(margin, margin, margin, margin);
                    button.setLayoutParams(dlp);

                    // set padding
                    button.setPadding(padding, padding, padding, padding);
                    button.setSingleLine();
                    button.setGravity(Gravity.CENTER);

                    // apply colors and assign font
                    styleView(button, language, t);

                    // assign button text
                    button.setText(letterList.get(i));

                    // For reversed order each button is inserted at the front, so the row reads
                    // right to left, e.g. letters a,b,c show as c,b,a.
                    if (reverse) {
                        buttonRow.addView(button, 0);
                    } else {
                        buttonRow.addView(button);
                    }

                    attachClickListener(button);
                }
            }

            // match lookup input's font to the font we are using for buttons
            if (t != null) {
                if (lookupInput != null) {
                    lookupInput.setTypeface(t);
                }
            }

            // reverse scroll if language is reversed
            if (reverse) {
                // Posted so the scroll runs after layout, when the row width is known; scrolling
                // earlier would have nothing to reach.
                scroller.post(new Runnable() {
                    @Override
                    public void run() {
                        scroller.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            }
        }
    }

    /*** overrides ***/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_lookup, container, false);

        //  connect to components on layout
        buttonRow = layout.findViewById(R.id.button_row);
        scroller = layout.findViewById(R.id.scroller);
        lookupInput = layout.findViewById(R.id.lookup_input);
        // The input box is hidden and the field nulled, so every lookupInput branch in this class
        // is skipped and letters select items directly.
        lookupInput.setVisibility(View.GONE);  // not shown
        lookupInput = null;                    // set to null so it will be ignored in code
        resultList = layout.findViewById(R.id.result_list);

        // adjust color scheme to match style
        applyTheme(layout);

        // show layout
        return layout;
    }

    // save the last lookup text and first visible list position
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Needs an attached activity; getActivity() is null otherwise.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFS_NAME, 0).edit();

        if (lookupInput != null) {
            editor.putString("lookup-text-" + getStateKey(), lookupInput.getText().toString());
        }

        // save the first visible record
        if (resultList != null) {
            // Saved per state key so each subclass restores its own position.
            editor.putInt("list-position-" + getStateKey(), resultList.getFirstVisiblePosition());
        }

        editor.apply();
    }

    // retrieve last lookup text and list position
    @Override
    public void onStart(){
        super.onStart();

        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        String lastLookupText = settings.getString("lookup-text-" + getStateKey(), "");
        // -1 means no saved position.
        savedPosition = settings.getInt("list-position-" + getStateKey(), -1);
        if (lookupInput != null) {
            // the next call will fire the "onLookupTextChanged" event,
            // triggering a filter operation
            lookupInput.setText(lastLookupText);
        }
        // refresh comes after savedPosition is read so subclasses can restore the list position.
        refresh();
        adjustSoftInputMode();
    }

    public void refreshColors() {
        // Does nothing if the view is not yet created, since applyTheme ignores a null layout.
        applyTheme(getView());
    }

    public void applyTheme(View fragmentLayout) {

        if (fragmentLayout != null) {

            // get target color of background color
            String bgColor = getStyle().getBackgroundColor();

            // set background color of target controls
            int targetColor = Color.parseColor(bgColor);

            // set bg color of fragment itself
            fragmentLayout.setBackgroundColor(targetColor);

            // set colors of built-in header labels for top and bottom
            applyHeaderColors();

            // set color of list
            ListView listView = fragmentLayout.findViewById(R.id.result_list);
            if (listView != null) {
                listView.setBackgroundColor(targetColor);
                listView.invalidateViews();
            }

            // set color of button row
            LinearLayout buttonRowLayout = fragmentLayout.findViewById(R.id.button_row);
            if (buttonRowLayout != null) {
                buttonRowLayout.setBackgroundColor(targetColor);

                //  set colors
                String language = getLanguageCode();
                LetterButton button;
                for (int i = 0; i < buttonRowLayout.getChildCount(); i++) {
                    // Assumes every child of the button row is a LetterButton, as populateButtons
                    // adds them.
                    button = (LetterButton) buttonRowLayout.getChildAt(i);
                    applyColors(button, language);
                }
            }
        }
    }

    // apply colors from style sheet to list headers
    protected void applyHeaderColors() {
        // No adapter yet means the header colours are skipped; they are not applied later unless
        // this is called again.
        if (getAdapter() != null) {
            String textColor = getDictionary().getViewerConfig().getStyleValue(getTopElementKey(), "color");
            // Falls back to the style's general text colour when the element defines none.
            int topColor = Color.parseColor(StringUtils.isEmpty(textColor) ? getDictionary().getViewerConfig().getTextColor() : textColor);
            getAdapter().setTitleColor(topColor);

            textColor = getDictionary().getViewerConfig().getStyleValue(getBottomElementKey(), "color");
            int bottomColor = Color.parseColor(StringUtils.isEmpty(textColor) ? getDictionary().getViewerConfig().getTextColor() : textColor);
            getAdapter().setSubtitleColor(bottomColor);
        }
    }

    /*** others ***/

    protected BaseEntryAdapter getAdapter() {
        return adapter;
    }
    protected void setAdapter(BaseEntryAdapter adapter) {
        this.adapter = adapter;
    }

}
