/*
 * Builds a Lexicon from the files under src/main/assets, just as the app would. The app definition
 * is read first, because it supplies the name of the lexicon file that is read second.
 */
package index;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.project.config.ProjectConfigReader;
import lift.parser.LiftHandlerFactory;

/**
 * Loads the app's sample app definition and then the lexicon it names, as the app does.
 */
public class SampleDictionary {
    public static InputStream asset(String name) throws IOException {
        // The path is relative to the working directory, so tests that call this must run from the
        // module root.
        return new FileInputStream("src/main/assets/" + name);
    }

    public static Lexicon load() throws IOException {
        Lexicon dictionary = new Lexicon();
        ProjectConfigReader config = new ProjectConfigReader();
        config.setProject(dictionary);
        try (InputStream stream = asset("appdef.xml")) {
            config.read(stream);
        }
        LiftHandlerFactory lift = new LiftHandlerFactory();
        lift.setLexicon(dictionary);
        try (InputStream stream = asset(dictionary.getLexiconDbFilename())) {
            lift.read(stream);
        }
        return dictionary;
    }
}
