/*
 * Keeps account entries in insertion order; addAccount builds each entry from a name, appends it
 * and returns that entry.
 */
package app.ui;

import java.util.ArrayList;

public class AccountList extends ArrayList<AccountEntry> {

	public AccountEntry addAccount( String name )
	{
		AccountEntry entry = new AccountEntry( name );
		add( entry );
		return entry;
	}
	
	public void setAllFlags( boolean value ) { }

}
