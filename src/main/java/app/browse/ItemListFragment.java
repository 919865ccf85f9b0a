/*
 * Lists the dictionary's main entries and narrows the list as the user types a prefix into the
 * lookup field. refresh creates an empty filter list, sets up the buttons and the text watcher,
 * and shows the full list. Each text change rebuilds the filtered list and a new adapter. A tap
 * maps the list position back to an entry index and passes it to the host activity, which must
 * implement ItemClickListener.
 */
package app.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import app.home.HomeActivity;
import index.Lexicon;
import index.Entry;
import app.task.WritingSystem;
import app.ui2.EntryAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemListFragment extends LookupFragment {

	@SuppressLint("NewApi")
	private void populateList(List<Entry> entryList, String lookupText) {
		// The cast requires the host to be a HomeActivity; any other host throws
		// ClassCastException here.
		HomeActivity activity = (HomeActivity) getActivity();
		WritingSystem firstWritingSystem = getDictionary().getFirstWritingSystem();
		EntryAdapter adapter = new EntryAdapter(activity, getDictionary(),
				firstWritingSystem, getSubtitleStyle(), entryList, lookupText);
		setAdapter(adapter);

		Typeface topTypeface = getTypefaceHelper().getTypeface(
				getDictionary(), getTopElementKey(), getActivity());
		Typeface bottomTypeface = getTypefaceHelper().getTypeface(
				getDictionary(), getBottomElementKey(), getActivity());

		adapter.setTitleTypeface(topTypeface);
		adapter.setSubtitleTypeface(bottomTypeface);

		applyHeaderColors();

		resultList.setFastScrollEnabled(false);
		resultList.setAdapter(adapter);

		resultList.setFastScrollEnabled(true);

		if (Build.VERSION.SDK_INT >= 16) {
			resultList.setFastScrollAlwaysVisible(true);
		}

		WritingSystem writingSystem = getDictionary().getFirstWritingSystem();
		// A right-to-left first writing system puts the scrollbar and its fast-scroll thumb on the
		// left; every other writing system puts them on the right.
		int scrollbarPosition = writingSystem.getTextDirection().isRightToLeft() ? View.SCROLLBAR_POSITION_LEFT
				: View.SCROLLBAR_POSITION_RIGHT;

		resultList.setVerticalScrollbarPosition(scrollbarPosition);

		setItemClickListener();
		adapter.notifyDataSetChanged();
	}

	public static ItemListFragment newInstance(Lexicon dictionary) {
		ItemListFragment frag = new ItemListFragment();
		frag.setDictionary(dictionary);
		return frag;
	}

	private void setItemClickListener() {
		if (resultList != null) {
			resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView,
						View view, int i, long l) {
					hideKeyboard();

					if (getActivity() != null) {
						int selectedEntryIndex = getDictionary().getMainEntry(i).getIndex();

						// The list position is mapped to the entry's own index: without a filter the
						// list holds the main entries, with one the filtered entries.
						if (filteredEntries.size() > 0) {
							Entry entry = filteredEntries.get(i);
							selectedEntryIndex = entry.getIndex();
						}

						entryListener.onEntrySelected(selectedEntryIndex);
					}
				}
			});
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			entryListener = (ItemClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnEntrySelectedListener");
		}
	}

	public interface ItemClickListener {

		void onEntrySelected(int entryIndex);
	}

	@Override
	public void refresh() {
		if (hasDictionary()) {
			// A fresh empty list on each refresh; the click listener treats an empty list as no
			// filter and uses the main entry at the tapped position.
			filteredEntries = new ArrayList<>();

			populateButtons();
			// The empty string counts only when there is no lookup field, because
			// onLookupTextChanged reads the field's text instead when one exists.
			onLookupTextChanged("");
			addTextWatcher();
		}
	}

	@Override
	protected void onLookupTextChanged(String lookupText) {
		// The field's current text replaces the argument, so callers may pass any string once the
		// field exists.
		if (lookupInput != null) {
			lookupText = lookupInput.getText().toString();
		}

		if (lookupText != null) {
			int length = lookupText.length();
			Lexicon dictionary = getDictionary();
			final List<Entry> entries = dictionary
					.getMainEntries();
			filteredEntries.clear();

			if (length == 0) {
				populateList(entries, "");
			} else {
				for (Entry entry : entries) {
					String key = entry.getName();
					WritingSystem firstWritingSystem = getDictionary()
							.getFirstWritingSystem();
					key = firstWritingSystem.normalize(key);

					// Keys shorter than the typed text never match. For example, typing "ab"
					// matches the normalized key "Abc", because its first two letters "Ab" equal
					// "ab" ignoring case, but skips the key "a". The typed text itself is not
					// normalized.
					if (length <= key.length()) {
						String firstLetters = key.subSequence(0, length)
								.toString();

						if (lookupText.equalsIgnoreCase(firstLetters)) {
							filteredEntries.add(entry);
							continue;
						}
					}
				}

				populateList(filteredEntries, lookupText);
			}

			// A saved position of 0 or more is applied once after the list is filled, then reset
			// to -1 so later text changes leave the scroll where it is.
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
		return "ui.list-item-subtitle-" + getSubtitleStyle().getCode();
	}

	@Override
	protected String getTopElementKey() {
		// Style keys end in a writing system code: a code "xy" gives "ui.list-item-title-xy" here
		// and "ui.alphabet-button-xy" for the buttons.
		return "ui.list-item-title-" + getWritingSystem().getCode();
	}

	@Override
	protected String getStateKey() {
		return "lexicon";
	}

	@Override
	protected WritingSystem getWritingSystem() {
		return dictionary.getFirstWritingSystem();
	}

	/**
	 * Subtitles use the summary writing system, falling back to the first writing system when the
	 * dictionary names none.
	 */
	protected WritingSystem getSubtitleStyle() {
		WritingSystem writingSystem = getDictionary().findSummaryWritingSystem();
		return (writingSystem != null) ? writingSystem : getDictionary()
				.getFirstWritingSystem();
	}

	private List<Entry> filteredEntries;
	private ItemClickListener entryListener;
}
