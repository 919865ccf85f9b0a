/*
 * Keeps named links unique by name and URL: addOrUpdate looks one up with findLink, then either
 * appends a new link or passes the note to the link it found.
 */
package app.ui;

import java.util.ArrayList;

public class LinkList extends ArrayList<NamedLink>
{
    public void addOrUpdate( String rel, String url, String overrideMimeTypes )
    {
        NamedLink link = findLink( rel, url );
        if ( link == null )
        {
            link = new NamedLink( rel, url, overrideMimeTypes );
            add( link );
        }
        else
        {
            link.setNote( overrideMimeTypes );
        }
    }

    public NamedLink findLink( String rel, String url )
    {
        NamedLink r = null;

        for ( NamedLink item : this )
        {
            // rel must not be null because equals is called on it; URLs match when both are null
            // or both equal, so a null url never matches a non-null one.
            if ( rel.equals( item.getName() ) &&
                    (( url == null && item.getUrl() == null ) || ( url != null && item.getUrl() != null && url.equals( item.getUrl() ) ) ) )
            {
                r = item;
                break;
            }
        }

        return r;
    }


}
