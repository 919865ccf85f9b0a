/*
 * Holds a table of style rows for settings screens, message boxes and user-account screens, and
 * writes them into a BookConfig's style collection. Each row is a selector, a description and a
 * CSS body, and rows with an empty selector act as section headings. applyStyles replaces the CSS
 * of a style that findStyle locates under the selector and creates the style otherwise. Heading
 * rows always go through createStyle, so each run creates them again.
 */
package app.ui;

import java.util.EnumSet;

import app.text.BookConfig;
import styles.StyleScope;
import app.style.TitleStyle;
import util.StringUtils;

public class SettingsStyles 
{
	/**
	 * Each row has exactly three entries: selector, description and CSS. Colour words such as
	 * BackgroundColor or TitlesColor appear as names inside the CSS rather than as literal
	 * colours. Selectors starting with "ui." are the ones UiKeys.isUserAccountKey accepts.
	 */
	private final static String[][] styleRows = 
		{
				{ "", "Settings", "" },
		 		{ "body.settings", "Settings Body", "margin-top: 6px; margin-bottom: 6px; margin-left: 0; margin-right: 0; background-color: BackgroundColor; font-size: 16px;"},
			 	{ "body.settings-list", "Settings List Body", "margin-top: 6px; margin-bottom: 6px; margin-left: 3px; margin-right: 3px; background-color: DialogBackgroundColor; font-size: 16px;" },
			 	{ "div.settings-category", "Settings Category", "color: TitlesColor; font-weight:bold; margin-top:12px; margin-left: 6px; margin-right: 6px;"},
			 	{ "div.settings-item", "Settings Item", "padding: 16px;" },
			 	{ "div.settings-separator", "Settings Separator", "border-top: 1px solid SettingsSeparatorColor;" },
			 	{ "div.settings-title", "Settings Item Title", "color: SettingsTitleColor;" },
			 	{ "div.settings-summary", "Settings Item Summary", "color: SettingsSummaryColor; font-size: 90%; margin-top: 2px;"},
			 	{ "div.settings-checkbox-right", "Settings Checkbox", "float:right; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;" },
			 	{ "div.settings-checkbox-left", "Settings Checkbox", "float:left; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;" },
			 	{ "div.settings-list-title", "Settings List Title", "color: TitlesColor; font-size: 20px; font-weight:bold; margin-top:12px; margin-bottom: 16px;" },
			 	{ "div.settings-list-entry", "Settings List Entry", "margin-top: 16px; margin-bottom: 16px;" },
			 	{ "div.settings-list-entry-name", "Settings List Entry Name", "color: SettingsTitleColor; overflow:hidden; font-size: 18px; margin-top: 6px;" },
			 	{ "div.settings-radio-left", "Settings Radio Button", "float:left; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;" },
			 	{ "div.settings-radio-right", "Settings Radio Button", "float:right; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;" },
			 	{ "", "Message Box", "" },
			 	{ "body.message", "Message Box Body", "margin: 0; background-color: DialogBackgroundColor; font-size: 16px;"},
			 	{ "div.message-title", "Message Box Title", "padding-left:20px; padding-right:20px; padding-bottom:8px; color: TitlesColor; font-weight:bold; font-size: 125%;"},
			 	{ "div.message-text", "Message Box Text", "padding-left:20px; padding-right:20px; color: TextColor; font-size: 100%;" },
			 	{ "div.message-checkbox", "Message Box Checkbox Block", "padding-left:20px; padding-right:20px; padding-top:24px; padding-bottom:12px;" },
			 	{ "div.message-checkbox-caption", "Message Box Checkbox Caption", "color: TextColor; font-size: 100%; overflow: hidden;" },
			 	{ "div.message-checkbox-left", "Message Box Checkbox", "float:left; overflow:hidden; width: 28px; margin-left: 1px; margin-right: 3px; margin-top: 0px;" },
			 	{ "div.message-checkbox-right", "Message Box Checkbox", "float:right; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 1px; margin-top: 0px;" },
			 	{ "div.message-footer", "Message Box Footer", "position: absolute; bottom: 0; margin: 0; min-height: 52px; width: 100%;" },
			 	{ "button.message-button", "Message Box Button", "color: TitlesColor; background-color: transparent; font-weight: bold; letter-spacing: .08929em; text-transform: uppercase; height: 36px; min-width: 64px; vertical-align: middle; border: none; outline: none; padding: 0 16px;" },
			 	{ "", "User Accounts", ""},
			 	{ "ui.user-account.background", "User Accounts Background", "background-color: BackgroundColor; "},
			 	{ "ui.user-account.title", "User Accounts Title", "color: TitlesColor; "},
			 	{ "ui.user-account.text", "User Accounts Text", "color: TextColor; " },
			 	{ "ui.user-account.hint", "User Accounts Hint", "color: HintColor; " },
			 	{ "ui.user-account.button.major", "User Accounts Major Button", "color: ShareButtonTextColor; background-color: ShareButtonColor; text-transform: uppercase;"},
			 	{ "ui.user-account.button.minor", "User Accounts Minor Button", "color: TextColor;" },
			};
	

	/**
	 * Walks the rows in table order, so each heading is created just before the rows of its
	 * section.
	 */
	protected static void applyStyles( BookConfig config )
	{
		for ( String[] rowStrings : styleRows)
		{
			// A fresh set is built for each row, so no two styles are handed the same set
			// instance; every row gets APP_LEVEL only.
			EnumSet<StyleScope> scopes = EnumSet.noneOf( StyleScope.class );
			scopes.add( StyleScope.APP_LEVEL );

			String selector = rowStrings[0];
			String description = rowStrings[1];
			String css = rowStrings[2];

			TitleStyle row;
			// For example "body.settings" has text and goes through find-or-create, while the
			// first row's empty selector takes the heading branch.
			if ( StringUtils.hasText( selector ) )
			{
				row = config.getStyles().findStyle( selector );
				if ( row != null )
				{
					// An existing style keeps its description and only has its CSS replaced with
					// the table's value.
					row.setCss( css );
				}
				else
				{
					// The fourth argument passes the kind "text", which is also set again below
					// for every row.
					row = config.getStyles().createStyle( selector, description, css, "text" );
				}
				// Enabling after either branch means a style that was disabled before is switched
				// back on.
				row.setEnabled( true );
			}
			else
			{
				// rows without a selector are section headings
				row = config.getStyles().createStyle( description );
			}

			// Headings and selector styles alike end up with kind "text" and the APP_LEVEL scope.
			row.setKind( "text" );
			row.setScopes( scopes );
		}
	}
}
