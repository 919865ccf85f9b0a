package app.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML stream with a new handler for each parse.
 */
public abstract class XmlReader {
    protected abstract DefaultHandler createHandler();

    public void read(InputStream stream) throws IOException {
        // Each read uses a fresh handler, so no state carries over between parses.
        parse(stream, createHandler());
    }

    /** Parses the stream into the handler with a non-validating SAX parser. */
    public static void parse(InputStream stream, DefaultHandler handler) throws IOException {
        try {
            // The factory defaults are non-validating and not namespace-aware.
            SAXParserFactory.newInstance().newSAXParser().parse(stream, handler);
        } catch (ParserConfigurationException | SAXException e) {
            // Configuration and parse errors are both reported as IOException, so callers handle
            // one exception type.
            throw new IOException(e);
        }
    }
}
