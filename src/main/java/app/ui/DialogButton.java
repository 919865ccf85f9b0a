/*
 * Enumerates dialog buttons, each tied to a lowercase string value, and maps such strings back to
 * constants through a static map filled once when the enum class initializes.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DialogButton
{
    OK( "ok" ),
    CANCEL( "cancel" ),
    YES("yes"),
    NO("no"),
    CLOSE("close"),
    DELETE("delete"),
    SIGN_OUT( "sign-out" );

    private static final Map<String, DialogButton> byValue = new HashMap<>();
    private final String value;

    static
    {
        for ( DialogButton item : EnumSet.allOf( DialogButton.class ) )
        {
            byValue.put( item.getValue(), item );
        }
    }

    private DialogButton( String value )
    {
        this.value = value;
    }

    /**
     * Returns null both for a null argument and for a string that matches no button, such as "OK",
     * because matching is case-sensitive.
     */
    public static DialogButton fromValue( String value )
    {
        return value != null ? byValue.get( value ) : null;
    }

    public String getValue() { return this.value; }

}
