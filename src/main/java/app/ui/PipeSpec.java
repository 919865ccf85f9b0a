package app.ui;

import java.util.List;

import util.StringUtils;

public class PipeSpec
{
    public PipeSpec ( String spec )
    {
        //a spec might be a single value, but it might also be a pipe-separated pair of values
        if ( spec.contains( "|" ) && !spec.startsWith( "|" ) )
        {
            List<String> parts = java.util.Arrays.asList( StringUtils.split( spec, '|' ) );
            // Both parts are trimmed, so "a | b" gives "a" and "b".
            String trigger = parts.get( 0 ).trim();
            if ( parts.size() > 1 )
            {
                String item = parts.get( 1 ).trim();
            }
        }
    }
}
