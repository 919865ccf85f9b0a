/*
 * Renders a list of matched entries as HTML in the page's content view, highlighting the query
 * text with the query's options. The list and query come from newInstance, or else from the
 * history's current entry when the view is created.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import app.search.SearchQuery;
import index.Entry;
import dict.render.DictionaryHtmlRenderer;
import org.renvaren.dictionary.dhimal.R;

public class SearchResultsFragment extends PageFragment
{
	private List<Entry> results;
	private SearchQuery request;

	/**
	 * Stores the data in fields rather than in an arguments bundle.
	 */
	public static SearchResultsFragment newInstance(List<Entry> results, SearchQuery request)
	{
		SearchResultsFragment fragment = new SearchResultsFragment();
		fragment.setResults(results);
		fragment.setRequest(request);
		return fragment;
	}

	private void renderResults()
	{
		if (hasDictionary() && (request != null))
		{
			DictionaryHtmlRenderer renderer = getRepository().createRenderer(
				getDictionary(), getDeviceLanguage());

			renderer.setHighlightPattern(
				request.getText(), request.getOptions());

			String html;

			// Each entry is loaded through the repository before rendering, and with no entries a
			// localized no-matches message is shown below an empty line instead.
			if (!results.isEmpty())
			{
				for (Entry result : results)
				{
					getRepository().loadResult(result);
				}

				html = renderer.renderEntries(results);
			}
			else
			{
				String message =
						getLocalizedString("Search_No_Matches_Found");

				html = "<div>&nbsp;</div>"
						+ "<div>" + message + "</div>";
			}

			getContentView().loadHtml(html);
		}
	}

	public void setResults(List<Entry> results)
	{
		this.results = results;
	}

	public void setRequest(SearchQuery request)
	{
		this.request = request;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_results, container, false);
		bindViews(view);
		setToolbar((LinearLayout)
				view.findViewById(R.id.results_toolbar));

		if (getHistory() != null)
		{
			// Only when no query was set does it take both the query and the entries from the
			// history's current entry.
			if (request == null)
			{
				request = getHistory().getCurrent().getFilter();
				results = getHistory().getCurrent().getEntries();
			}
		}

		renderResults();

		return view;
	}
}
