/*
 * Passes the media and audio sources straight to FindRequest and adds nothing else.
 */
package dictionary.widget;

import app.audio.FindRequest;

import app.ui.AudioSource;
import app.ui.MediaSource;

public class DictionaryFindRequest extends FindRequest {

    public DictionaryFindRequest(MediaSource mediaSource, AudioSource audioSource) {
        super(mediaSource, audioSource);
    }

}
