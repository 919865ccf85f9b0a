package app.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX base for configuration files: keeps the stack of open elements and the text of each one,
 * and hands every element to the hooks startElement(name, attributes) and endElement(name, text)
 * while it is still on the stack.
 */
public abstract class XmlHandler extends DefaultHandler {
    /**
     * elements and texts are parallel stacks, and the same index always refers to the same open
     * element.
     */
    private final List<String> elements = new ArrayList<>();
    private final List<StringBuilder> texts = new ArrayList<>();

    @Override
    public void startDocument() {
        elements.clear();
        texts.clear();
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // A parser that is not namespace-aware reports the name in qName and may leave localName
        // empty, so whichever one is filled is used.
        String name = (qName == null || qName.isEmpty()) ? localName : qName;
        elements.add(name);
        texts.add(new StringBuilder());
        // The hook runs after the push, so getParentElement returns the parent of this element.
        startElement(name, attributes);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text outside every element is dropped.
        if (!texts.isEmpty())
            texts.get(texts.size() - 1).append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = (qName == null || qName.isEmpty()) ? localName : qName;
        int last = elements.size() - 1;
        // The hook runs before the pop, so the element is still on the stack and getParentElement
        // returns its parent.
        endElement(name, texts.get(last).toString());
        elements.remove(last);
        texts.remove(last);
    }

    /** The element that holds the one being opened or closed, or "" at the root. */
    protected String getParentElement() {
        // This gives "" both for the root element and when no element is open.
        return elements.size() > 1 ? elements.get(elements.size() - 2) : "";
    }

    protected abstract void startElement(String name, Attributes attributes);

    protected abstract void endElement(String name, String text);
}
