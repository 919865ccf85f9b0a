/*
 * Lists the headwords of one reversal index and filters them by the prefix typed into the lookup
 * field. The index position comes from the fragment arguments. refresh loads an index that is not
 * yet loaded on a background task before filling the list, or fills the list at once. Each text
 * change rebuilds the filtered list and the adapter. A tap passes the index and the headword's
 * position in the full list to the host activity, which must implement ResultsListener.
 */
package app.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.base.ThemeStyler;
import app.home.AppState;
import app.home.HomeActivity;
import app.home.LoadingDialog;
import index.Headword;
import index.ReversalIndex;
import app.task.WritingSystem;
import app.ui2.SectionedEntryAdapter;

import java.util.ArrayList;
import java.util.List;

public class ResultsFragment extends LookupFragment {

	@SuppressLint("NewApi")
	private void showItems(List<Headword> items,
			String lookupText) {
		// The cast requires the host to be a HomeActivity; any other host throws
		// ClassCastException here.
		HomeActivity activity = (HomeActivity) getActivity();
		
		SectionedEntryAdapter adapter = new SectionedEntryAdapter(activity,
				getDictionary(), currentIndexItem(), items,
				lookupText);

		setAdapter(adapter);

		ThemeStyler styler = ThemeStyler.INSTANCE;

		Typeface topTypeface = styler.getTypeface(
				getDictionary(), getTopElementKey(), getActivity());

		Typeface bottomTypeface = styler
				.getTypeface(getDictionary(),
						getBottomElementKey(), getActivity());

		adapter.setTitleTypeface(topTypeface);
		adapter.setSubtitleTypeface(bottomTypeface);

		applyHeaderColors();

		resultList.setFastScrollEnabled(false);
		resultList.setAdapter(adapter);

		resultList.setFastScrollEnabled(true);

		if (Build.VERSION.SDK_INT >= 16) {
			resultList.setFastScrollAlwaysVisible(true);
		}

		// The scrollbar side follows the index's own writing system: left for right-to-left text,
		// right otherwise.
		WritingSystem writingSystem = currentIndexItem().getWritingSystem();
		int scrollbarPosition = writingSystem.getTextDirection().isRightToLeft() ? View.SCROLLBAR_POSITION_LEFT
				: View.SCROLLBAR_POSITION_RIGHT;

		resultList.setVerticalScrollbarPosition(scrollbarPosition);

		setItemClickListener();
		adapter.notifyDataSetChanged();
	}

	public interface ResultsListener {
		void onIndexSelected(ReversalIndex index, int position);
	}

	public static ResultsFragment newInstance(int indexPosition) {
		ResultsFragment frag = new ResultsFragment();
		Bundle args = new Bundle();
		args.putInt("index-position", indexPosition);
		frag.setArguments(args);
		return frag;
	}

	private void setItemClickListener() {
		if (resultList != null) {
			resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView,
						View view, int i, long l) {
					hideKeyboard();

					// The index is looked up again on every tap, and the tap is ignored when none
					// is found.
					ReversalIndex indexConfig = dictionary.getReversalIndex(getIndexPosition());

					if (indexConfig != null) {
						int selectedIndex = i;

						// With a filter active, the row is mapped back to the headword's place in
						// the full list: if filtering kept items 5 and 9, a tap on row 1 sends 9.
						// An empty filter list means the rows are the full list.
						if (filteredItems.size() > 0) {
							selectedIndex = allItems.indexOf(filteredItems
									.get(i));
						}

						indexListener.onIndexSelected(indexConfig,
								selectedIndex);
					}
				}
			});
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			indexListener = (ResultsListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnIndexSelectedListener");
		}
	}

	public int getIndexPosition() {
		return getArguments().getInt("index-position", 0);
	}

	/**
	 * Besides closing any dialog, it sets up the buttons and shows the headwords for the current
	 * text, so it must run only once the index is loaded.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		populateButtons();
		onLookupTextChanged("");
	}

	/**
	 * Loads the index off the main thread; the app state is given this fragment's dictionary
	 * first, so the index loads against it.
	 */
	private class LoadIndexTask extends AsyncTask<ReversalIndex, Void, Void> {

		@Override
		protected Void doInBackground(ReversalIndex... args) {
			ReversalIndex indexConfig = args[0];
			AppState state = getAppState();
			state.setDictionary(getDictionary());
			state.loadIndex(indexConfig);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A fragment that was left meanwhile fills its list when it starts again.
			if (isAdded()) {
				dismissProgress();
			}
		}
	}

	/**
	 * Null when no dictionary is set.
	 */
	private ReversalIndex currentIndexItem() {
		return (dictionary != null) ? dictionary
				.getReversalIndex(getIndexPosition()) : null;
	}

	@Override
	public void refresh() {
		// A new empty filter list comes first, so neither the click listener nor
		// onLookupTextChanged sees the filter of an earlier refresh.
		filteredItems = new ArrayList<>();

		if (hasDictionary()) {
			addTextWatcher();
			ReversalIndex indexConfig = currentIndexItem();

			if (indexConfig != null && !indexConfig.isLoaded()) {
				// No dialog is shown while loading, so the later dismissProgress call finds none
				// to close.
				progressDialog = null;
				new LoadIndexTask().execute(indexConfig);
			} else {
				dismissProgress();
			}
		}
	}

	@Override
	protected void onLookupTextChanged(String lookupText) {
		if (lookupInput != null) {
			lookupText = lookupInput.getText().toString();
		}

		if (lookupText != null) {
			int length = lookupText.length();
			ReversalIndex indexConfig = currentIndexItem();
			final List<Headword> items = indexConfig.getItems();
			filteredItems.clear();
			// The full list is kept so that taps on filtered rows can be mapped back to it.
			allItems = items;

			if (length == 0) {
				showItems(items, "");
			} else {
				for (Headword entry : items) {
					String key = entry.getText();
					WritingSystem writingSystem = indexConfig.getWritingSystem();
					key = writingSystem.normalize(key);

					// Typed text longer than a key never matches. For example, "hous" matches the
					// normalized keys "House" and "household" but skips "hou"; the typed text
					// itself is not normalized.
					if (length <= key.length()) {
						String firstLetters = key.subSequence(0, length)
								.toString();

						if (lookupText.equalsIgnoreCase(firstLetters)) {
							filteredItems.add(entry);
							continue;
						}
					}
				}

				showItems(filteredItems, lookupText);
			}

			// A saved position of 0 or more is restored once, then cleared to -1.
			if (savedPosition >= 0) {
				resultList.setSelection(savedPosition);
				savedPosition = -1;
			}
		}
	}

	@Override
	protected String getLanguageCode() {
		return "ui.alphabet-button-" + getWritingSystem().getCode();
	}

	@Override
	protected String getBottomElementKey() {
		// Subtitles use the dictionary's first writing system, while titles and alphabet buttons
		// use the index's own writing system.
		return "ui.list-item-subtitle-" + getDictionary().getFirstWritingSystem().getCode();
	}

	@Override
	protected String getTopElementKey() {
		return "ui.list-item-title-" + getWritingSystem().getCode();
	}

	@Override
	protected String getStateKey() {
		// The key differs for each index and from the main list's "lexicon"; for example, position
		// 2 gives "index2".
		return "index" + getIndexPosition();
	}

	@Override
	protected WritingSystem getWritingSystem() {
		return currentIndexItem().getWritingSystem();
	}

	private ResultsListener indexListener;
	private LoadingDialog progressDialog;

	private List<Headword> filteredItems;
	private List<Headword> allItems;

}
