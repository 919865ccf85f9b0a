/*
 * Intro screen of this app, taking all behavior from IntroActivity unchanged.
 */
package org.renvaren.dictionary.dhimal;

import app.home.IntroActivity;

public class AppIntroActivity extends IntroActivity
{
}
