package app.audio;

import java.util.concurrent.atomic.AtomicInteger;

import app.ui.AudioSource;
import app.ui.MediaSource;
import app.ui.MediaType;

/**
 * A request to find the file of an audio entry in its media source. Each request has its own
 * number, so that only the latest search is answered.
 */
public class FindRequest {
    private static final AtomicInteger LAST_ID = new AtomicInteger();

    /**
     * The counter is atomic, so ids rise by one across threads and a larger id means a later
     * request.
     */
    private final int id = LAST_ID.incrementAndGet();
    private final MediaSource mediaSource;
    private final AudioSource audioSource;

    public FindRequest(MediaSource mediaSource, AudioSource audioSource) {
        this.mediaSource = mediaSource;
        this.audioSource = audioSource;
    }

    public int getId() {
        return id;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public AudioSource getAudioSource() {
        return audioSource;
    }

    public MediaType getMediaType() {
        // Always AUDIO, even when the request is passed to findVideo.
        return MediaType.AUDIO;
    }
}
