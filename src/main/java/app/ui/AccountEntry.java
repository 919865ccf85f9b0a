package app.ui;

import util.StringUtils;

/**
 * An account entry whose name is kept in a key-value store.
 */
public class AccountEntry
{
	private final KeyValueStore store = new KeyValueStore();

	public AccountEntry( String name )
	{
        // A null or blank name is not stored.
        if ( StringUtils.hasText( name ))
        {
            this.store.put( KeyValueStore.KEY, name );
        }
	}

	private void refresh() { }

	public void setFlag( boolean value ) { }

	public void onAction( String key ) { refresh(); }

	public void onDismiss( String key ) { refresh(); }
}
