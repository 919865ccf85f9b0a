package app.home;

import app.audio.AudioLoader;
import app.base.AppContext;
import app.navigation.NavHistory;
import index.Lexicon;

/**
 * The app as the dictionary's screens see it: the dictionary, its repository, the history of the
 * screens shown, and the audio panel in use.
 */
public abstract class HomeApplication extends AppContext {
    /**
     * Null until setAudioPanel is called. Every screen reads the one panel set here.
     */
    private AudioLoader audioPanel;

    public abstract Lexicon getDictionary();

    public abstract Repository getRepository();

    public abstract NavHistory getHistory();

    public AudioLoader getAudioPanel() {
        return audioPanel;
    }

    public void setAudioPanel(AudioLoader panel) {
        audioPanel = panel;
    }
}
