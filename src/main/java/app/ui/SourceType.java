/*
 * Enumerates source types none, download and stream with string values, and maps a value string
 * back to its constant through a map filled at class initialization.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SourceType
{
	NONE( "none" ),
	DOWNLOAD( "download" ),
	STREAM( "stream" );

	private static final Map<String, SourceType> byValue  = new HashMap<>();
	private final String value;

	static {
		for ( SourceType item : EnumSet.allOf( SourceType.class) ) {
			byValue.put( item.getValue(), item );
		}
	}

	private SourceType( String value )
	{
		this.value = value;
	}

	/**
	 * Returns null for null or for any string that matches no declared value.
	 */
	public static SourceType fromValue( String value )
	{
		return value != null ? byValue.get( value ) : null;
	}

	public String getValue() { return this.value; }
}
