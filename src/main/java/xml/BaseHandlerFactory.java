package xml;

import app.xml.XmlReader;

/**
 * Parses a data file with a new handler for each parse.
 */
public abstract class BaseHandlerFactory extends XmlReader {
    /**
     * The covariant return narrows the XmlReader method to a DataFileHandler.
     */
    @Override
    protected abstract DataFileHandler createHandler();
}
