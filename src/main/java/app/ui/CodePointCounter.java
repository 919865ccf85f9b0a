/*
 * Tallies how many times each Unicode code point occurs in strings fed to it, keyed by code point.
 * Each distinct code point gets one CountedItem, and later occurrences only raise that item's
 * count.
 */
package app.ui;

import java.util.HashMap;

import util.StringUtils;

/**
 * Counts how often each code point occurs
 */
public class CodePointCounter extends HashMap<Integer, CountedItem>
{
	
	/**
	 * The first sighting creates an item that starts at a count of one; repeats only increment it,
	 * so the s passed on a repeat is not used.
	 */
	public void countCodePoint( int codePoint, String s ) 
	{
		CountedItem item = get( codePoint );
		if ( item != null )
		{
			item.increment();
		}
	    else
	    {
	    	item = new CountedItem( codePoint, s );
	    	put( codePoint, item );
	    }
    }

    public void countCodePoints( String value )
    {
        // Input that StringUtils.hasText rejects leaves the map unchanged.
        if ( StringUtils.hasText( value ))
        {
            int length = value.length();
            int offset = 0;
            while ( offset < length )
            {
                int codePoint = value.codePointAt( offset );
                // Steps by one or two chars so a surrogate pair is counted once; a supplementary
                // code point at offset 0 gives next 2 and a two-char substring.
                int next = offset + Character.charCount( codePoint );
                countCodePoint( codePoint, value.substring( offset, next ) );
                offset = next;
            }
        }
    }
}
