/*
 * Keeps a back stack of NavEntry steps and, separately, the step now on screen. Callers replace
 * the current step through one of the three setCurrent methods. Calling pushCurrent before that
 * saves the old step. peek reads the top of the stack without removing it.
 */
package app.navigation;

import java.util.ArrayList;
import java.util.List;

import index.ReversalIndex;
import app.search.SearchQuery;
import index.Entry;

public class NavHistory
{
    private List<NavEntry> history = new ArrayList<NavEntry>();
    private NavEntry current;
    
    public NavHistory()
    {
    }
    
    public NavEntry getCurrent()
    {
    	return current;
    }
    
    /**
     * Returns null on an empty history instead of throwing.
     */
    public NavEntry peek()
    {
    	NavEntry entry = null;
    	if (history.size() > 0)
    		entry = history.get(history.size() - 1);
    	return entry;
    }
    
    // Skips the entry if it repeats the top of the history.
    public void push(NavEntry entry)
    {
    	// Entries and reversal index are compared with ==, so a freshly built result list counts
    	// as a new step even when its contents are equal, and filter plays no part.
    	NavEntry top = peek();
    	// Two searches, or entries with different items at one index, differ in their results or item.
    	if ((top != null) && (top.getIndex() == entry.getIndex()) && (top.getType() == entry.getType())
    		&& (top.getEntries() == entry.getEntries()) && (top.getReversalIndex() == entry.getReversalIndex()))
    		return;
    	history.add(entry);
    }
    
    public void pushCurrent()
    {
    	// Does nothing until a setCurrent method has run, since current starts null.
    	if (current != null)
    		push(current);
    }
    
    public void setCurrentView(ScreenType type, int entryIndex)
    {
    	current = new NavEntry(type, entryIndex);
    }
    
    public void setCurrentSearch(ScreenType type, List<Entry> results,
    	SearchQuery filter)
    {
    	current = new NavEntry(type, results, filter);
    }
    
    public void setCurrentEntry(ScreenType type, ReversalIndex entry, int entryIndex)
    {
    	current = new NavEntry(type, entry, entryIndex);
    }
}
