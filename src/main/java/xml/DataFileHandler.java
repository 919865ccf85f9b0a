package xml;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX base for data files: hands each element to onStartElement and onEndElement with the
 * characters read since the buffer was last cleared. The buffer is shared by all elements, so a
 * subclass clears it where the text of one element ends.
 */
public abstract class DataFileHandler extends DefaultHandler {
    private final StringBuilder characters = new StringBuilder();

    @Override
    public void startDocument() {
        // Drops text left from an earlier parse when a handler is used again.
        clearCharacters();
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Depending on parser features, SAX may leave qName empty; localName is used then.
        onStartElement(qName.isEmpty() ? localName : qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // The text is all characters since the last clear, so nested elements' text is included
        // unless a subclass clears it.
        onEndElement(qName.isEmpty() ? localName : qName, getCharacters());
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one run of text over several calls, so the pieces are appended.
        characters.append(ch, start, length);
    }

    protected String getCharacters() {
        return characters.toString();
    }

    protected void clearCharacters() {
        characters.setLength(0);
    }

    /** The start tag of an element, with its attributes escaped, as in "<span class="x">". */
    protected String openTag(String name, Attributes attributes) {
        StringBuilder tag = new StringBuilder("<").append(name);
        for (int i = 0; i < attributes.getLength(); i++) {
            // "&" goes first so the "&quot;" and "&lt;" added after it are not escaped again; the
            // value sits in double quotes, so "\"" must be escaped.
            String value = attributes.getValue(i).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
            tag.append(' ').append(attributes.getQName(i)).append("=\"").append(value).append('"');
        }
        return tag.append('>').toString();
    }

    protected abstract void onStartElement(String name, Attributes attributes);

    protected abstract void onEndElement(String name, String text);
}
