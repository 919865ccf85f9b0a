/*
 * Main screen of this app, with all behavior inherited from HomeActivity.
 */
package org.renvaren.dictionary.dhimal;

import app.home.HomeActivity;

public class AppMainActivity extends HomeActivity
{
}
