/*
 * Declares a settings fragment that adds no behaviour of its own.
 */
package app.browse;

import app.ui.base.SettingsFragment;

public class PlainFragment extends SettingsFragment
{
}
