/*
 * Builds the search screen, which has a query field, an on-screen alphabet row, whole-word and
 * accent checkboxes and a search button, all labelled and styled from the active dictionary.
 * Pressing the button or using the keyboard's search action hides the keyboard and builds a
 * SearchQuery from the field and checkboxes. It then shows a loading dialog and runs the search in
 * a background AsyncTask. When the task finishes, it dismisses the dialog and hands the entries
 * and query to the host activity, which onAttach requires to implement SearchResultsListener. The
 * query field is the layout's editor, or one supplied by the search engine when that engine uses a
 * custom keyboard.
 */
package app.browse;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import app.base.ThemeStyler;
import support.ColorUtils;
import app.search.SearchEngine;
import app.home.LoadingDialog;
import app.search.SearchQuery;
import index.Entry;
import app.widget.LetterButton;
import util.StringUtils;
import org.renvaren.dictionary.dhimal.R;

public class SearchFragment extends BaseFragment
{
	/**
	 * Holds either the layout editor or the engine-built field, depending on usesCustomKeyboard,
	 * and is set in setupQueryField, which must run before anything reads it.
	 */
	private EditText queryField;

	private LinearLayout alphabetLayout;
	private CheckBox wholeWordsBox;
	private Button searchButton;
	private CheckBox accentsBox;
	private TextView titleView;

	/**
	 * Kept so that the finishing search task can dismiss the dialog shown by the latest runSearch.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * The host activity, cast in onAttach, which receives each completed search.
	 */
	private SearchResultsListener resultsListener;

	/**
	 * Runs the repository search off the UI thread, and its String result is a placeholder, so
	 * only the fields it fills are used.
	 */
	private class SearchTask extends AsyncTask<SearchQuery, String, String>
	{
		private SearchQuery request;
		private List<Entry> results;

		@Override
		protected String doInBackground(SearchQuery... params)
		{
			// Stores the query and results in fields so that onPostExecute, which runs on the UI
			// thread, can pass both to the listener.
			request = params[0];
			results = getRepository().search(
				request);

			return "";
		}

		@Override
		protected void onPostExecute(String msg)
		{
			if (loadingDialog != null)
			{
				loadingDialog.dismiss();
			}

			resultsListener.onSearchResults(results, request);
		}
	}

	/**
	 * Makes a letter button replace the field's current selection with the button's text and place
	 * the cursor just after the inserted letter.
	 */
	private void bindLetterButton(LetterButton button)
	{
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				LetterButton button = (LetterButton) view;
				String letter = button.getText().toString();

				String currentText = queryField.getText().toString();
				// Taking the min and max of the two ends covers a selection made backwards, where
				// the start lies after the end.
				int cursorPos = Math.min(queryField.getSelectionStart(), queryField.getSelectionEnd());

				int endPos = Math.max(queryField.getSelectionStart(), queryField.getSelectionEnd());

				// For example, text "abc" with selection 1 to 2 and letter "x" gives "a" + "x" +
				// "c" = "axc", and the cursor moves to 1 + 1 = 2.
				String newText =
						currentText.substring(0, cursorPos)
								+ letter + currentText.substring(endPos);

				queryField.setText(newText);
				queryField.setSelection(cursorPos + letter.length());
			}
		});
	}

	private void bindSearchButton()
	{
		searchButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				runSearch();
			}
		});
	}

	private void bindEditorAction()
	{
		queryField.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's search action is handled here, and returning false for any
				// other action leaves it to the field's usual handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					runSearch();
					return true;
				}

				return false;
			}
		});
	}

	/**
	 * Fills the alphabet row with one styled button per letter of the active writing system, then
	 * applies the given typeface, when not null, to the query field.
	 */
	private void buildAlphabetButtons(Typeface typeface)
	{
		List<String> alphabet = getDictionary().getActiveWritingSystem().getAlphabet();

		if (alphabet != null)
		{
			// Buttons are only added while the row is empty, so repeated calls from onStart do not
			// add a second set.
			if ((alphabetLayout != null) && (alphabetLayout.getChildCount() == 0))
			{
				// The style key ends with the writing system code, so each writing system can
				// style its letter buttons separately.
				String styleKey = "ui.alphabet-button-"
						+ getDictionary().getActiveWritingSystem().getCode();

				int padding = getDimensionPixels(0);

				int textMargin = getDimensionPixels(3);

				int width = getDimensionPixels(35);
				int height = getDimensionPixels(35);

				for (int i = 0; i < alphabet.size(); i++)
				{
					LetterButton button = new LetterButton(getActivity());

					LinearLayout.LayoutParams layoutParams =
							new LinearLayout.LayoutParams(width, height);

					layoutParams.setMargins(textMargin, textMargin, textMargin, textMargin);
					button.setLayoutParams(layoutParams);
					button.setPadding(padding, padding, padding, padding);
					button.setSingleLine();
					button.setGravity(Gravity.CENTER);

					ThemeStyler.INSTANCE.applyStyle(getDictionary(), button, styleKey, typeface);

					String foreColor =
						getDictionary().getStyleSheet().getStyleValue(styleKey, "color");

					// Falls back to a fixed text colour here, and to a fixed background colour
					// below, when the style sheet gives none for this key.
					if (StringUtils.isEmpty(foreColor))
					{
						foreColor = "#616161";
					}

					button.setTextColor(Color.parseColor(foreColor));

					String backColor =
						getDictionary().getStyleSheet().getStyleValue(styleKey, "background-color");

					if (StringUtils.isEmpty(backColor))
					{
						backColor = "#f5f5f5";
					}

					button.setBackgroundColor(Color.parseColor(backColor));
					button.setText(alphabet.get(i));
					// The button's view id is the letter's index in the alphabet.
					button.setId(i);

					alphabetLayout.addView(button);
					bindLetterButton(button);
				}
			}
		}

		if (typeface != null)
		{
			if (queryField != null)
			{
				queryField.setTypeface(typeface);
			}
		}
	}

	private SearchEngine getSearchEngine()
	{
		return getBaseApp().getSearchEngine();
	}

	/**
	 * Copies the trimmed query text and both checkbox states into a new query over the
	 * dictionary's search index.
	 */
	private SearchQuery buildRequest()
	{
		SearchQuery request = new SearchQuery(
				getDictionary().getSearchIndex());

		request.setText(queryField.getText().toString().trim());

		boolean wholeWord = wholeWordsBox.isChecked();
		request.setWholeWords(wholeWord);
		request.setMatchAccents(accentsBox.isChecked());
		request.setMode(66);

		return request;
	}

	private void hideKeyboard()
	{
		if (queryField != null)
		{
			Activity activity = getActivity();

			if (activity != null)
			{
				InputMethodManager mgr =
					(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (mgr != null)
				{
					mgr.hideSoftInputFromWindow(
						queryField.getWindowToken(), 0);
				}
			}
		}
	}

	/**
	 * With a custom keyboard, the layout's editor is hidden and the engine's field is inserted as
	 * the third child of the search container with margins, and otherwise the layout editor is
	 * used as is.
	 */
	private void setupQueryField(View view)
	{
		EditText queryEditor = view.findViewById(R.id.query);

		if (getSearchEngine().usesCustomKeyboard())
		{
			queryEditor.setVisibility(View.GONE);
			queryField = getSearchEngine().createInputField(getActivity());

			LinearLayout.LayoutParams layoutParams =
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

			int leftRightPadding = getDimensionPixels(8);
			int padding = getDimensionPixels(16);

			layoutParams.setMargins(
				leftRightPadding, padding,
				leftRightPadding, 0);

			queryField.setLayoutParams(layoutParams);
			LinearLayout layout = view.findViewById(R.id.search_container);
			layout.addView(queryField, 2);

			// Consuming every touch and hiding the soft keyboard keeps the system keyboard from
			// opening over the engine's own input.
			queryField.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					hideKeyboard();
					return true;
				}
			});
		}
		else
		{
			queryField = queryEditor;
		}
	}

	/**
	 * Shared by the search button and the keyboard's search action, and it hides the keyboard
	 * before anything else.
	 */
	private void runSearch()
	{
		hideKeyboard();
		// A query that is empty or only whitespace starts no search and shows no dialog.
		if (StringUtils.isPopulated(queryField.getText().toString().trim()))
		{
			loadingDialog = LoadingDialog.show(
				getActivity());

			SearchQuery request = buildRequest();
			new SearchTask().execute(request);
		}
	}

	/**
	 * Only asks for the system keyboard when the engine has no custom keyboard of its own.
	 */
	private void showKeyboard()
	{
		if (queryField != null && !getSearchEngine().usesCustomKeyboard())
		{
			Activity activity = getActivity();

			if (activity != null)
			{
				InputMethodManager mgr =
					(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (mgr != null)
				{
					mgr.showSoftInput(queryField, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}
	}

	/**
	 * Sets every visible label from localized strings, so queryField and all the widgets must
	 * already be assigned.
	 */
	private void applyLabels()
	{
		String titleText = getLocalizedString("Search_Title");
		titleView.setText(titleText);

		String searchHint = getLocalizedString("Search_Text_Hint");
		queryField.setHint(searchHint);

		String buttonText = getLocalizedString("Search_Button");
		searchButton.setText(buttonText);

		String checkBoxText = getLocalizedString("Search_Match_Whole_Words");
		wholeWordsBox.setText(checkBoxText);

		String accentText = getLocalizedString("Search_Match_Accents");
		accentsBox.setText(accentText);
	}

	/**
	 * Styles the title and its background from the ui.search-title entry, then gives only the
	 * search button and the whole-words checkbox their own style keys.
	 */
	private void applyStyles()
	{
		ThemeStyler.INSTANCE.styleTitle(getDictionary(), titleView, "ui.search-title", getActivity());

		int titleBgColor = ColorUtils.parseColor(
				getDictionary().getStyleSheet().getStyleValue("ui.search-title", "background-color"), -1);

		titleView.setBackgroundColor(titleBgColor);

		if (searchButton != null)
		{
			String buttonStyleKey = "ui.search.button";
			Typeface buttonFont = getTypeface(getDictionary(), buttonStyleKey);
			applyTextStyle(getDictionary(), searchButton, buttonStyleKey, buttonFont);
		}

		if (wholeWordsBox != null)
		{
			String checkStyleKey = "ui.search.checkbox";
			Typeface checkFont = getTypeface(getDictionary(), checkStyleKey);

			getTypefaceHelper().applyStyle(getDictionary(), wholeWordsBox, checkStyleKey, checkFont);
		}
	}

	/**
	 * Fails fast with a ClassCastException naming the activity when it does not implement
	 * SearchResultsListener, since every finished search is delivered to it.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			resultsListener = (SearchResultsListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(
				activity.toString()
					+ " must implement OnSearchResultsListener");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_search, container, false);

		searchButton = view.findViewById(R.id.search_button);
		wholeWordsBox = view.findViewById(R.id.whole_words);
		accentsBox = view.findViewById(R.id.match_accents);
		alphabetLayout = view.findViewById(R.id.alphabet_row);
		titleView = view.findViewById(R.id.title);

		// setupQueryField must come first, because applyLabels sets the query field's hint.
		setupQueryField(view);
		applyLabels();
		applyStyles();

		bindSearchButton();
		bindEditorAction();

		return view;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pauses the search engine while the screen is in the background, and onResume resumes it.
		getSearchEngine().pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		getSearchEngine().resume();

		// The title is only shown in portrait.
		titleView.setVisibility(isPortrait() ? View.VISIBLE : View.GONE);

		// Focuses the field for typing, and the step after it shows or hides the system keyboard
		// depending on whether the engine supplies its own.
		queryField.setFocusableInTouchMode(true);
		queryField.requestFocus();

		if (getSearchEngine().usesCustomKeyboard())
		{
			hideKeyboard();
		}
		else
		{
			showKeyboard();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Runs on every start with no typeface, so this path leaves the query field's typeface
		// unchanged.
		buildAlphabetButtons(null);
	}

	@Override
	public int getLayoutType()
	{
		return 2;
	}

	/**
	 * Callback activity must implement.
	 */
	public interface SearchResultsListener
	{
		/**
		 * Called from the search task's onPostExecute on the UI thread, with the entries found and
		 * the query that found them.
		 */
		void onSearchResults(List<Entry> results, SearchQuery request);
	}
}
