package dictionary.widget;

import app.audio.FindRequest;

import app.ui.AudioSource;
import app.ui.MediaSource;

/**
 * Adds nothing to FindRequest; exists only under this package's name.
 */
public class ExportLayout extends FindRequest {

    public ExportLayout(MediaSource mediaSource, AudioSource audioSource) {
        super(mediaSource, audioSource);
    }

}
