/*
 * Carries one audio source as a task's parameters, set at construction and read back unchanged.
 */
package app.model;

import util.TaskParams;

import app.ui.AudioSource;

public class AudioTaskParams extends TaskParams
{
	private AudioSource audioSource;

	//========
	// public
	//========

	public AudioTaskParams(AudioSource source)
	{
		audioSource = source;
	}

	public AudioSource getAudioSource() { return audioSource; }
}
