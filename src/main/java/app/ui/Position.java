/*
 * Enumerates eight placement positions, the four sides and the four corners, each with a
 * hyphenated lowercase value that fromValue maps back to its constant.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Position
{
    TOP( "top" ),
    LEFT( "left" ),
    RIGHT( "right" ),
    BOTTOM( "bottom" ),
    TOP_LEFT( "top-left" ),
    BOTTOM_LEFT( "bottom-left" ),
    TOP_RIGHT( "top-right" ),
    BOTTOM_RIGHT( "bottom-right");

    /**
     * Filled in the static block, which runs after every constant has been constructed, so each
     * value is present.
     */
    private static final Map<String, Position> byValue = new HashMap<>();

    static
    {
        for ( Position item : EnumSet.allOf( Position.class ) )
        {
            byValue.put( item.getValue(), item );
        }
    }

    public String getValue()
    {
        return value;
    }

    private String value;

    private Position( String value )
    {
        this.value = value;
    }

    /**
     * Returns null for null or for a string with no exact match, such as "Top".
     */
    public static Position fromValue( String value )
    {
        return value != null ? byValue.get( value ) : null;
    }
}
