package app.ui;

/**
 * Helpers for ui style keys.
 */
public class UiKeys 
{
	public static boolean isUserAccountKey( String key )
	{
		// The key must not be null; matching is case-sensitive, e.g. "UI.x" is not an account key.
		return key.startsWith( "ui." );
	}
	
	
	

}
