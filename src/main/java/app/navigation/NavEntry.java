/*
 * Holds one navigation step: a screen type plus either an item index, a list of search results
 * with their query, or a reversal index with an index. Each constructor fills only the fields for
 * its own case and leaves the others null. NavHistory compares these fields to skip a step that
 * repeats the one before it.
 */
package app.navigation;

import java.util.List;

import index.ReversalIndex;
import app.search.SearchQuery;
import index.Entry;

public class NavEntry
{
	private ScreenType type;
	private List<Entry> entries;
	private ReversalIndex reversalIndex;
	private int index;
	private SearchQuery filter;
	
	/**
	 * Index-only entry; entries, reversalIndex and filter stay null.
	 */
	public NavEntry(ScreenType type, int index)
	{
		this.type = type;
		this.index = index;
	}
	
	public NavEntry(ScreenType type, List<Entry> entries, SearchQuery filter)
	{
		this.type = type;
		// Search entries have index -1; NavHistory.push tells two of them apart by their results.
		this.index = -1;
		this.reversalIndex = null;
		this.filter = filter;
		this.entries = entries;
	}
	
	/**
	 * Reversal-index entry; entries and filter stay null, so push tells two of these apart only by
	 * type, index and reversal index.
	 */
	public NavEntry(ScreenType type, ReversalIndex reversalIndex, int index)
	{
		this.type = type;
		this.index = index;
		this.reversalIndex = reversalIndex;
	}
	
	public List<Entry> getEntries()
	{
		return entries;
	}

	public ScreenType getType()
	{
		return this.type;
	}
	
	public ReversalIndex getReversalIndex()
	{
		return this.reversalIndex;
	}
	
	public int getIndex()
	{
		return this.index;
	}
	
	public SearchQuery getFilter()
	{
		return this.filter;
	}
}
