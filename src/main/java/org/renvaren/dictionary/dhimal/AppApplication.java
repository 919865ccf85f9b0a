/*
 * Application class of this app, with all behavior inherited from BaseApplication.
 */
package org.renvaren.dictionary.dhimal;

import app.home.BaseApplication;

public class AppApplication extends BaseApplication
{
}
