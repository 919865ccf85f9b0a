package app.ui;

import java.util.LinkedHashMap;

/**
 * A local definition of a {@link LinkedHashMap} of String-String key-value pairs
 */
public class StringMap extends LinkedHashMap<String,String>
{
        public StringMap()
        {
        }
}
