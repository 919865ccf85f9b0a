/*
 * Collects PipeSpec objects built from text, kept in the order addSpec receives them.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public class PipeSpecList
{
    private List<PipeSpec> specs = new ArrayList<>();
    /**
     * text must not be null, since PipeSpec calls contains on it.
     */
    public PipeSpec addSpec( String text )
    {
        PipeSpec spec = new PipeSpec( text );
        specs.add( spec );
        return spec;
    }
}
