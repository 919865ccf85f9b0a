/*
 * Enumerates media kinds with their string values and fills a static lookup map from value to
 * constant during class initialization.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MediaType
{
    AUDIO( "audio" ),
    VIDEO( "video" );

    private static final Map<String, MediaType> lookup = new HashMap<>();
    private final String value;

    /*
     * initialize lookup map
     */
    static
    {
        for ( MediaType value : EnumSet.allOf( MediaType.class ) ) {
            lookup.put( value.getValue(), value );
        }
    }

    private MediaType( String value )
    {
        this.value = value;
    }

    /**
     * Returns the lowercase string given in the constant's declaration, for example "audio" for
     * AUDIO.
     */
    public String getValue()
    {
        return this.value;
    }
}
