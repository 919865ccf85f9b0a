package h1;

import java.util.Set;

import app.ui.LocalizedEntryList;
import app.ui.LocalizedValues;
import styles.StyleScope;
import w0.DisplaySettings;
import w0.FontDefinition;

/**
 * Base of the HTML renderers: the output buffer, the parts of a document, styled spans, the font
 * faces of the app's fonts and the translation of interface strings.
 */
public abstract class HtmlRenderer {
    protected static final String SEPARATOR = " ";

    /**
     * Every write appends here; this class never clears it.
     */
    protected final StringBuilder output = new StringBuilder();
    protected final RenderTarget renderTarget;
    private LocalizedEntryList translations;
    private String language = "";

    protected HtmlRenderer(RenderTarget renderTarget) {
        this.renderTarget = renderTarget;
    }

    /** The interface strings and the language to translate into. */
    public void setTranslations(LocalizedEntryList translations, String language) {
        this.translations = translations;
        this.language = language;
    }

    /** The text of an interface string in the language, else its default text, else the key. */
    protected String translate(String key) {
        LocalizedValues values = (translations != null) ? translations.findValues(key) : null;
        String text = (values != null) ? values.getValueOrDefault(language) : null;
        // An empty translation also falls back to the key.
        return (text != null && !text.isEmpty()) ? text : key;
    }

    public RenderTarget getRenderTarget() {
        return renderTarget;
    }

    /** Pages of the app are styled in the page itself; HTML files link a style sheet. */
    protected boolean isInlineStyle() {
        return renderTarget == RenderTarget.APP;
    }

    /** The styles written into a page are those of pages, not of the app's own screens. */
    protected StyleScope getStyleContext() {
        return StyleScope.PAGE_LEVEL;
    }

    protected String getFontFolder() {
        return "fonts";
    }

    protected String getMediaFolder() {
        return "images";
    }

    protected void appendLine(StringBuilder builder, String line) {
        // Lines always end in "\n", whatever the platform.
        builder.append(line).append('\n');
    }

    protected void writeLine(String line) {
        appendLine(output, line);
    }

    /** A span of a class; search matches marked with highlight tags become highlight spans. */
    protected String styled(String className, String text) {
        // Example: styled("gloss", "a <highlight>b</highlight>") gives "<span class='gloss'>a
        // <span class='highlight'>b</span></span>".
        String html = text.replace("<highlight>", "<span class='highlight'>").replace("</highlight>", "</span>");
        return "<span class='" + className + "'>" + html + "</span>";
    }

    protected void appendStyled(StringBuilder builder, String className, String text) {
        builder.append(styled(className, text));
    }

    protected void beginDocument() {
        writeLine("<!DOCTYPE html>");
        writeLine("<html>");
    }

    protected void endDocument() {
        writeLine("</html>");
    }

    protected void beginHead() {
        writeLine("<head>");
    }

    protected void endHead() {
        writeLine("</head>");
    }

    protected void beginBody() {
        writeLine("<body>");
    }

    protected void endBody() {
        writeLine("</body>");
    }

    protected void writeMetaTags() {
        writeLine("<meta charset=\"utf-8\" />");
        writeLine("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />");
    }

    /** Links are followed by the web view's host, so the pages need no script of their own. */
    protected void writeScripts() {
    }

    /** The end of the content block that an HTML file opens after its navigation. */
    protected String getContentEnd() {
        return "</div>";
    }

    /** Text read from a file, without a byte order mark and with "\n" line ends. */
    protected String prepareText(String text, String bodyClass) {
        // The mark is removed before the line ends are changed. Only one leading mark goes, and a
        // lone "\r" stays.
        if (text.startsWith("\uFEFF"))
            text = text.substring(1);
        return text.replace("\r\n", "\n");
    }

    /** A font face for each font of the app that the writing systems use. */
    protected void writeFontFaces(DisplaySettings fonts, String folder, Set<String> families, StringBuilder builder) {
        for (FontDefinition font : fonts.getFonts()) {
            // A font with no file name has no face to write, and fonts of unused families are left
            // out.
            if (families.contains(font.getFamily()) && !font.getFilename().isEmpty()) {
                // Example: family Sans, folder fonts, file s.ttf, format truetype and property
                // font-weight bold give "@font-face { font-family: 'Sans'; src: url('fonts/s.ttf')
                // format('truetype'); font-weight: bold; }".
                builder.append("@font-face { font-family: '").append(font.getFamily()).append("'; src: url('")
                        .append(folder).append('/').append(font.getFilename()).append("')");
                // An empty format leaves out the format hint.
                if (!font.getFormat().isEmpty())
                    builder.append(" format('").append(font.getFormat()).append("')");
                builder.append(';');
                // Properties follow the map's iteration order.
                for (java.util.Map.Entry<String, String> p : font.getProperties().entrySet())
                    builder.append(' ').append(p.getKey()).append(": ").append(p.getValue()).append(';');
                builder.append(" }\n");
            }
        }
    }
}
