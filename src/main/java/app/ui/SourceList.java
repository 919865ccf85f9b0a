/*
 * Keeps a list's media sources in order and answers questions about them: naming new sources per
 * category, finding download or selectable sources, and counting categories. addSourceOfType takes
 * its name from makeName, which counts the sources of that category already present, so generated
 * names depend on the list's current contents.
 */
package app.ui;

import java.util.ArrayList;

import util.StringUtils;

public class SourceList extends ArrayList<MediaSource> {

    public MediaSource addSource( String name )
    {
            MediaSource source = new MediaSource( name );
            add( source );
            return source;
    }

    public MediaSource addSourceOfType( SourceCategory category )
    {
            // The name is computed before the add, so the count excludes the new source: with two
            // ASSETS sources already present, the name is the ASSETS code followed by 3.
            String name = makeName( category );
            MediaSource source = new MediaSource( name );
            source.setCategory( category );
            add( source );

            return source;
    }

    public void addDefaultSource()
    {
            // Only an empty list gets a default; a list holding any source is left unchanged.
            if ( isEmpty() )
            {
                    MediaSource source = addSourceOfType( SourceCategory.ASSETS );
                    // The generated name is replaced by this fixed one, and the default source
                    // starts selected.
                    source.setName( "Source 1" );
                    source.setSelected( true );
            }
    }

    /**
     *
     * @return The first downloadable source or null
     */
    public MediaSource findDownloadSource()
    {
            for ( MediaSource source : this )
            {
                    if ( source.isDownloadable() ) return source;
            }

            return null;
    }

    /**
     *
     * @return The name of the first downloadable source, else the name of the first source
     */
    public String getPrimaryName()
    {
            MediaSource source = findDownloadSource();
            // Falls back to the first source's name, or to an empty string when the list is empty.
            return source != null ? source.getName() : getFirstName();
    }

    public String getFirstName() { return size() > 0 ? get( 0 ).getName() : ""; }

    /**
     * @return The selectable source with a matching name or null
     */
    public MediaSource findSourceByName( String name )
    {
        // A name that StringUtils.hasText rejects returns null without scanning.
        if ( StringUtils.hasText( name ))
        {
            for ( MediaSource source : this )
            {
                // Sources that are not selectable are skipped even when the name matches; the
                // first match wins.
                if ( source.isSelectable() && source.getName().equals( name ) ) return source;
            }
        }

        return null;
    }

    public String makeName( SourceCategory category )
    {
        int count = countType( category );

        // Counts are per category, so numbering restarts at 1 for each category.
        return category.getCode() + (count + 1);
    }

    public boolean hasDownloadAndStream()
    {

        for ( MediaSource source : this )
        {
            // Both types must be on the same source; one download-only source plus one stream-only
            // source give false.
            if ( source.getTypes().contains( SourceType.DOWNLOAD ) && source.getTypes().contains( SourceType.STREAM ) ) return true;
        }

        return false;
    }

    public boolean hasDownloadSource()
    {
        for ( MediaSource source : this )
        {
            // Checks the category, not the types set, so its answer can differ from
            // hasDownloadAndStream and findDownloadSource.
            if ( source.getCategory() == SourceCategory.DOWNLOAD ) return true;
        }

        return false;
    }

    public int countType( SourceCategory category )
    {
        int count = 0;
        for ( MediaSource source : this )
        {
            if ( source.getCategory() == category ) ++count;
        }

        return count;
    }
}
