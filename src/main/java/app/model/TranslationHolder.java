package app.model;

import util.TaskParams;

import app.ui.AudioSource;

/**
 * Carries one AudioSource as task parameters; it is stored exactly as passed in.
 */
public class TranslationHolder extends TaskParams
{
	private AudioSource translations;

	//========
	// public
	//========

	public TranslationHolder(AudioSource source)
	{
		translations = source;
	}

	public AudioSource getTranslations() { return translations; }
}
