/*
 * Shows one main entry of the dictionary as rendered HTML in the page's web view. newInstance
 * stores the entry index in the arguments and onCreateView reads it back. onCreateView then builds
 * the page and calls refresh, which looks up the entry, records it as the current entry in the app
 * state and loads its HTML.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import index.Entry;
import org.renvaren.dictionary.dhimal.R;

public class EntryFragment extends PageFragment {

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * When no entry is found, neither the app state nor the page is changed.
	 */
	private void loadCurrentEntry() {
		currentEntry = findCurrentEntry();

		if (currentEntry != null) {
			getAppState().setCurrentEntry(currentEntry);

			String rawHtml = getAppState().getHtmlBuilder(getDictionary(),
					getDeviceLanguage()).renderEntry(currentEntry);
			
			if (hasWebView()) {
				getWebView().loadHtml(rawHtml);
			}
		}
	}

	private Entry findCurrentEntry() {
		// Returns null when no dictionary is set, which makes loadCurrentEntry do nothing.
		return hasDictionary() ? getDictionary().getMainEntry(
				getEntryIndex()) : null;
	}

	public static EntryFragment newInstance(int entryIndex) {
		EntryFragment frag = new EntryFragment();
		Bundle args = new Bundle();
		args.putInt("entry-index", entryIndex);
		frag.setArguments(args);
		return frag;
	}

	public int getEntryIndex() {
		return entryIndex;
	}

	public void reloadEntry() {
		loadCurrentEntry();
	}

	@Override
	public void refresh() {
		reloadEntry();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read before refresh below, because findCurrentEntry uses this index; a missing argument
		// gives 0.
		this.entryIndex = getArguments().getInt("entry-index", 0);

		View rootView = inflater
				.inflate(R.layout.fragment_page, container,
						false);

		setRootView(rootView);
		LinearLayout containerLayout = (LinearLayout) rootView
				.findViewById(R.id.page_container);
		attachWebView(containerLayout);

		refresh();
		return rootView;
	}
	
	/**
	 * Stays -1 until onCreateView copies the argument in.
	 */
	private int entryIndex = -1;
	private Entry currentEntry;
}
