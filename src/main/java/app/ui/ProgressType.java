/*
 * Enumerates progress display modes, none, determinate and indeterminate, each paired with a
 * string value and indexed in a static map from value to constant.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ProgressType
{
	
	NONE( "none" ),
	DETERMINATE( "determinate" ),
	INDETERMINATE( "indeterminate" );

	private static final Map<String, ProgressType> byValue = new HashMap<>();
	private final String value;

	static {
		for ( ProgressType item : EnumSet.allOf( ProgressType.class )) {
			byValue.put( item.getValue(), item );
		}
	}

	private ProgressType( String value )
    {
		this.value = value;
	}

	/**
	 * Returns the value from the declaration, for example "none" for NONE.
	 */
	public String getValue()
    {
		return this.value;
	}
}
