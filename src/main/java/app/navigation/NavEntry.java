package app.navigation;

import java.util.List;

import index.ReversalIndex;
import app.search.SearchQuery;
import index.Entry;

public class NavEntry
{
	private ScreenType type;
	private List<Entry> entries;
	private ReversalIndex entry;
	private int index;
	private SearchQuery filter;
	
	/**
	 * Index-only entry; entries, entry and filter stay null.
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
		this.entry = null;
		this.filter = filter;
		this.entries = entries;
	}
	
	/**
	 * Filter and result list stay null here.
	 */
	public NavEntry(ScreenType type, ReversalIndex entry, int index)
	{
		this.type = type;
		this.index = index;
		this.entry = entry;
	}
	
	public List<Entry> getEntries()
	{
		return entries;
	}

	public ScreenType getType()
	{
		return this.type;
	}
	
	public ReversalIndex getEntry()
	{
		return this.entry;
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
