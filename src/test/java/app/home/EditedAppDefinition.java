package app.home;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app with a copy of the sample app definition that a subclass edits.
 */
public abstract class EditedAppDefinition extends BaseApplication {
    /**
     * Receives the whole definition as text and returns the text the app reads in its place.
     */
    protected abstract String edit(String xml);

    @Override
    protected InputStream openAsset(String name) throws IOException {
        // Every other asset is read unchanged.
        if (!name.equals(APP_DEFINITION))
            return super.openAsset(name);
        String xml = new String(super.openAsset(name).readAllBytes(), StandardCharsets.UTF_8);
        return new ByteArrayInputStream(edit(xml).getBytes(StandardCharsets.UTF_8));
    }
}
