/*
 * Names the app's screens, each with a string key; fromKey maps a key back to its constant through
 * a map that is filled once when the enum loads.
 */
package app.navigation;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ScreenType
{
	VIEWER_SINGLE_ENTRY("viewer-entry"),
	VIEWER_INDEX_ITEM("viewer-index"),
	LIST_LEXICON_ITEMS("list-lexicon"),
	LIST_INDEX_ITEMS("list-index"),
	SEARCH("search"),
	VIEWER_SEARCH_RESULTS("viewer-search");

	private String key;
	private static final Map<String, ScreenType> typesByKey = new HashMap<String, ScreenType>();
	
	ScreenType(String key)
	{
		this.key = key;
	}
	
	/**
	 * Returns null for a null key or a key no constant has, such as "viewer".
	 */
	public static ScreenType fromKey(String key)
	{
		ScreenType mode = null;
		if (key != null)
			mode = typesByKey.get(key);
		return mode;
	}
	
	/**
	 * Runs after every constant and the map field exist, so each getKey already returns its key
	 * here.
	 */
	static
	{
		final EnumSet<ScreenType> types = EnumSet.allOf(ScreenType.class);
		for (ScreenType fmt : types)
		{
			typesByKey.put(fmt.getKey(), fmt);
		}
	}
	
	public String getKey()
	{
		return key;
	}
}
