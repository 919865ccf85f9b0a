/*
 * Shows the search results for one headword of a reversal index in the page's web view. The index
 * position and the headword position travel in the fragment arguments and are read again on every
 * lookup. onCreateView builds the page and calls refresh, which records the headword as the
 * current index item in the app state and loads the rendered HTML.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import index.Headword;
import index.ReversalIndex;
import org.renvaren.dictionary.dhimal.R;

public class ItemFragment extends PageFragment {

	private void loadItem() {
		Headword headword = currentItem();

		// With no headword at that position, the page and the app state keep what they held
		// before.
		if (headword != null) {
			getAppState().setCurrentIndexItem(getIndex(), headword);
			String rawHtml = getAppState().getHtmlBuilder(dictionary,
					getDeviceLanguage()).renderSearchResults(headword);

			getWebView().loadHtml(rawHtml);
		}
	}

	private Headword currentItem() {
		return getIndex().getItem(getItemPosition());
	}

	/**
	 * A missing argument gives 0, so the first index and its first headword are the defaults.
	 */
	private int getItemPosition() {
		return getArguments().getInt("index-item-pos", 0);
	}

	private int getIndexPosition() {
		return getArguments().getInt("index-pos", 0);
	}

	public static ItemFragment newInstance(int indexPosition,
			int itemPosition) {
		ItemFragment frag = new ItemFragment();
		Bundle args = new Bundle();
		args.putInt("index-pos", indexPosition);
		args.putInt("index-item-pos", itemPosition);
		frag.setArguments(args);
		return frag;
	}

	private void loadItemContent() {
		loadItem();
	}

	public ReversalIndex getIndex() {
		// Looks the index up in the dictionary's list on each call rather than holding it.
		return getDictionary().getReversalIndexes().get(getIndexPosition());
	}

	@Override
	public void refresh
			() {
		loadItemContent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_page, container,
				false);
		setRootView(rootView);
		LinearLayout containerLayout = (LinearLayout) rootView
				.findViewById(R.id.page_container);
		attachWebView(containerLayout);
		refresh();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
