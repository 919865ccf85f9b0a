/*
 * Builds HTML pages for dictionary entries, search results and an about text, writing everything
 * into the output buffer inherited from HtmlRenderer and returning it as a string. Each public
 * render method sets the entry mode with reset, writes the head with its style sheet, and then
 * walks entries, senses and field items down to helpers that append markup. In single-entry mode
 * the helpers emit nested div blocks, labels and audio tables. In multiple-entry mode most divs
 * are suppressed and text gets leading spaces and closing punctuation, so entries read as run-on
 * paragraphs. setDictionary must be called before rendering, because settings, writing systems and
 * field definitions are all read through the dictionary.
 */
package dict.render;

import a1.StyleMerger;
import a1.LineMode;
import app.style.TitleStyle;

import util.StringUtils;

import h1.HtmlRenderer;
import h1.RenderTarget;

import app.task.WritingSystem;
import dictionary.CustomField;
import dictionary.EntryLink;
import dictionary.Illustration;
import dictionary.Pronunciation;
import dictionary.Trait;
import dictionary.Variant;
import index.CrossReference;
import index.Gloss;
import index.GlossList;
import index.Headword;
import index.Lexicon;
import index.EntryItem;
import index.NoteEntry;
import index.ReferenceEntry;
import index.Entry;
import index.Example;
import index.SenseNumbering;
import index.Sense;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import app.style.FieldEntry;
import app.style.FieldType;
import app.style.OutputFormat;
import app.style.ViewerConfig;

import app.ui.UiKeys;

import u0.CssSource;
import w0.FontDefinition;

/**
 * Rendering state lives in instance fields and the shared output buffer, so one instance renders
 * one document at a time, and each render call overwrites the previous result.
 */
public class DictionaryHtmlRenderer extends HtmlRenderer
{
    /**
     * Passed as the exception flag to divOpenIf and closeDivIf, so entry and sense container divs
     * are written in both modes, not only in single-entry mode.
     */
    private static final boolean forceOpen = true;
    /**
     * Passed for subentries so that writeEntryNames gives their names the "subentry-name" class.
     */
    private static final boolean subentryMarked = true;
    /**
     * Passed for top-level entries, giving their names the "entry-name" class.
     */
    private static final boolean subentryFlag = false;

    /**
     * Source of writing systems, output format and the viewer configuration returned by
     * getSettings; every render path dereferences it.
     */
    private Lexicon dictionary;
    /**
     * Language code used to pick field labels from each FieldEntry.
     */
    private String language;
    /**
     * Set only by reset; isSingleEntry and isMultipleEntry read it to decide div output,
     * punctuation and spacing. It is null until the first reset, and then both checks are false.
     */
    private EntryMode mode;
    /**
     * Compiled search pattern; null means highlightMatches returns text unchanged.
     */
    private Pattern highlightPattern;

    /**
     * Cleared at the start of every entry body and set by writePartOfSpeech, so an entry's first
     * sense writes its part of speech at most once.
     */
    private boolean partOfSpeechShown;
    /**
     * Set after entry names are written; the next part-of-speech block takes the "top-padding"
     * class and clears it.
     */
    private boolean needsTopPadding = false;

    /**
     * Navigation targets for the HTML toolbar; an empty string counts as not available when
     * writeNavigation decides which button pairs to draw.
     */
    private String firstLink = "";
    private String previousLink = "";
    private String nextLink = "";
    private String lastLink = "";
    /**
     * Media file names used by findAudioPath to resolve bare file names to paths in the media
     * folder; null disables resolution.
     */
    private List<String> audioFiles = null;

    /**
     * Starts with the APP render target; the HTML-only toolbar, content wrapper and toolbar CSS
     * appear only when the target is HTML.
     */
    public DictionaryHtmlRenderer(String language)
    {
        super(RenderTarget.APP);
        this.language = language;
    }

    /**
     * Class is the key plus the writing system code, for example key "gloss" with code "en" gives
     * "gloss-en"; with a null writing system it is just the key. Contents pass through
     * formatDisplayText, so highlight placeholders and affix wrapping are resolved here.
     */
    private String spanWithClass(String key, WritingSystem writingSystem, String contents)
    {
        String className = writingSystem != null ? key + "-" + writingSystem.getCode() : key;
        StringBuilder finalBuffer = new StringBuilder();

        finalBuffer.append("<span class='").append(className).append("'>")
                .append(formatDisplayText(contents)).append("</span>");

        return finalBuffer.toString();
    }

    /**
     * Opens a div only in single-entry mode; in multiple-entry mode it returns an empty string, so
     * matching closeDiv calls must also be used to keep tags balanced.
     */
    private String divOpen(String key)
    {
        return divOpenIf(key, false);
    }

    /**
     * Like divOpen but with the writing system code appended to the class, for example
     * "gloss-line-fr". It writes nothing in multiple-entry mode, and in single-entry mode the
     * writing system must not be null.
     */
    private String divOpenWithSense(String key, WritingSystem writingSystem)
    {
        StringBuilder finalBuffer = new StringBuilder();

        if (isSingleEntry()) {
            finalBuffer.append("<div class='").append(key).append("-").append(writingSystem.getCode())
                    .append("'>");

        }

        return finalBuffer.toString();
    }

    /**
     * Returns an opening div when in single-entry mode or when exception is true, otherwise an
     * empty string; pair it with closeDivIf using the same flag.
     */
    private String divOpenIf(String key, boolean exception)
    {

        StringBuilder finalBuffer = new StringBuilder();

        if (isSingleEntry() || exception) {
            finalBuffer.append("<div class='").append(key).append("'>");
        }

        return finalBuffer.toString();
    }

    /**
     * Writes font-face rules first, then one CSS rule per named style, then toolbar CSS for the
     * HTML target; called only from inside the style element opened by writeStyleSheet.
     */
    private void writeStyles()
    {
        ViewerConfig settings = getSettings();

        writeFontFaces(settings.getFontManager(), getFontFolder(), settings.getFontSettings(), this.output);

        TitleStyle bodyStyle = settings.getStyles().findStyle("body");

        if (bodyStyle != null) {
            // The body style gets the configured font size in pixels, for example 16 gives "16px",
            // and its direction comes from whether the body font is right-to-left.
            bodyStyle.addProperty("font-size", "" + settings.getFontSize() + "px");
            String fontName = bodyStyle.getPropertyValue("font-family");

            FontDefinition fontInfo = settings.getFontManager().findFont(fontName, "", "");

            if (fontInfo != null) {
                bodyStyle.addProperty("direction", fontInfo.isRightToLeft() ? "rtl" : "ltr");
            }
        }

        CssSource source = settings.getCssSource();
        String platform = settings.getThemeName();
        // HTML output gets multi-line CSS rules, while the in-app target gets each rule on a
        // single line.
        LineMode lineMode = this.renderTarget == RenderTarget.HTML ? LineMode.MULTI_LINE : LineMode.SINGLE_LINE;

        // Merging with the dictionary's own single-entry style sheet happens only when the
        // dictionary has such styles and the user preference is on; the loop also requires
        // single-entry mode.
        boolean modifySingleStyle = dictionary.hasSingleEntryStyles() && settings.getPreferences()
                .getBoolean("modify-single-entry-styles");

        for (TitleStyle style : settings.getStyles()) {
            // Styles with empty names or user-account keys produce no CSS rule.
            if ((!UiKeys.isUserAccountKey(style.getName()))
                    && (StringUtils.isNotEmpty(style.getName()))) {
                if (modifySingleStyle && isSingleEntry()) {
                    TitleStyle resultStyle = getSettings().getStyleSheet().findStyle(style.getName());

                    if (resultStyle != null) {
                        // The merged style replaces the loop variable only, so the rule written
                        // below uses the merged values for this render.
                        style = StyleMerger.merge(style, resultStyle);
                    }
                }

                writeLine(style.toCss(source, platform, lineMode, getStyleContext()));
            }
        }

        // Toolbar and content layout rules are needed only when renderEntry writes the navigation
        // toolbar, which happens only for the HTML target.
        if (getRenderTarget() == RenderTarget.HTML) {
            writeCss(this.output);
        }
    }

    /**
     * Writes one custom field, with a label and one line per enabled, non-audio writing system
     * that has text. The field definition is found by the block's name.
     */
    private void writeCustomFieldBlock(CustomField block)
    {
        FieldEntry customField = findField(FieldType.CUSTOM_FIELD, block.getName());

        // A field with no definition, or one marked invisible, produces no output at all.
        if (!isFieldEnabled(customField)) {
            return;
        }

        String label = customField.getLabel(this.language);
        boolean labelRepeated = customField.isLabelBeside();
        boolean labelShown = StringUtils.isNotEmpty(label);

        writeLine(divOpen("field-block"));

        // A label that is not beside goes once on its own line above the values. A label beside is
        // written inline before the first value line only, because labelShown is cleared after its
        // first use.
        if (labelShown) {
            if (!labelRepeated) {
                label = withLeadingSpace(label);

                this.output.append(divOpen("label-line") + styled("label", label) + closeDiv());
                labelShown = false;
            }
        }

        List<WritingSystem> writingSystems = dictionary.getWritingSystems();

        for (WritingSystem writingSystem : writingSystems) {
            if (writingSystem.isEnabled() && block.getText().has(writingSystem)
                    && !writingSystem.isAudio()) {
                this.output.append(divOpen("field-line"));

                if (labelShown) {
                    if (labelRepeated) {
                        label = label + " ";
                        this.output.append(styled("label", label));
                        labelShown = false;
                    }
                }

                String str = block.getText().get(writingSystem);

                str = highlightMatches(str);

                str = withLeadingSpace(str);
                // The field's before-item and after-item properties wrap each value after
                // highlighting and spacing, and before the closing period is added.
                str = customField.getProperties().get("before-item") + str + customField
                        .getProperties().get("after-item");
                str = addTerminalPunctuation(str, ".");

                // The class comes from the writing system alone, for example "field-en", through
                // fieldClass.
                this.output.append(styled(fieldClass(block.getName(), writingSystem), str));
                this.output.append(closeDiv());
            }
        }

        writeLine(closeDiv());
    }

    /**
     * Top-level entries use the non-subentry name class and have no inline label.
     */
    private void writeEntry(Entry entry)
    {
        writeEntryBody(entry, subentryFlag, null);
    }

    /**
     * Shared by top-level entries and subentries. It writes the container div, then either raw
     * HTML or names, the fields before, the senses and the fields after, in that order.
     */
    private void writeEntryBody(Entry entry, boolean subentryFlag, String label)
    {
        // Reset per entry. A subentry written through writeSubentry resets it too, which leaves
        // the value the subentry ended with when control returns to the parent.
        this.partOfSpeechShown = false;

        // The container is forced open in both modes, so each entry in a multiple-entry page still
        // gets its own block.
        writeLine(divOpenIf((isMultipleEntry() ? "entry-block-multiple"
                : "entry-block-single"), forceOpen));

        // Raw HTML entries skip names, fields and senses; only their audio-link tags are
        // rewritten.
        if (entry.isRawHtml()) {
            writeRawEntry(entry);
        } else {
            writeEntryNames(entry, subentryFlag, label);

            // The dictionary loads the entry after its names are written and before any of its
            // fields or senses are read.
            dictionary.loadEntry(entry);

            if (entry.hasFieldsBefore()) {
                writeEntryItems(entry.getFieldsBefore(), "fields-block");
            }

            if (entry.hasSenses()) {
                writeSenses(entry.getSenses(), entry);
            }

            if (entry.hasFieldsAfter()) {
                writeEntryItems(entry.getFieldsAfter(), "fields-block");
            }
        }

        writeLine(closeDivIf(forceOpen));
    }

    /**
     * Writes one name line per enabled main writing system, choosing the alternate form over the
     * headword when one exists. In multiple-entry mode the name becomes a link; in single-entry
     * mode it gets an audio icon when audio is found.
     */
    private void writeEntryNames(Entry entry, boolean flag, String label)
    {
        List<WritingSystem> writingSystems = dictionary.getWritingSystems();
        boolean labelShown = false;

        for (WritingSystem writingSystem : writingSystems) {
            // Audio and non-main writing systems are never shown as names; the audio check below
            // is needed because a main writing system can also be audio.
            if (!writingSystem.isEnabled() || !writingSystem.isMain()) {
                continue;
            }

            if (!writingSystem.isAudio()) {

                String primaryName = entry.getHeadwords().get(writingSystem);
                String name = null;

                if (entry.hasAlternateForms()) {
                    name = entry.getAlternateForms().get(writingSystem);
                }

                // A non-empty alternate form replaces the headword for this writing system.
                if (StringUtils.isNotEmpty(name)) {
                    primaryName = name;
                }

                if (StringUtils.isNotEmpty(primaryName)) {
                    primaryName = highlightMatches(primaryName);

                    String str = "";

                    // Links point to the parent entry when there is one, so a subentry under entry
                    // index 42 links to "E-42" instead of its own index.
                    if (isMultipleEntry()) {
                        primaryName = "<a href='E-" + (entry.hasParent() && entry.getParent() != null
                                ? ((Entry) entry.getParent()).getIndex() : entry.getIndex()) + "'>" + primaryName + "</a>";
                    } else {
                        // Audio is first looked up in the audio writing system that matches this
                        // language, within the same list the name came from; if none is found, the
                        // entry pronunciation's audio file is used.
                        str = audioLink(writingSystem, StringUtils.isNotEmpty(name) ? entry.getAlternateForms() : entry
                                .getHeadwords());

                        if (StringUtils.isEmpty(str)) {
                            Pronunciation pronunciation = entry.getPronunciation();

                            if (pronunciation != null) {
                                if (pronunciation.hasAudioFile()) {
                                    str = audioHtml(pronunciation.getAudioFile());
                                }
                            }
                        }

                    }

                    writeLine(divOpen(writingSystem.isMain() ? "entry-name-line-main" : "entry-name-line-alt"));

                    String className = flag ? "subentry-name" : "entry-name";

                    // With audio, the name and icon go in two cells of a one-row table so the icon
                    // stays beside the name.
                    if (StringUtils.isNotEmpty(str)) {
                        this.output.append("<table style=\"font-size:100%\">");
                        this.output.append("<tr>");

                        this.output.append("<td style=\"padding:0; margin:0;\">");

                        // The subentry label passed in from writeSubentry is written once, before
                        // the first name only.
                        if (StringUtils.isNotEmpty(label) && !labelShown) {
                            this.output.append(styled("label", label)).append(" ");
                            labelShown = true;
                        }

                        this.output.append(spanWithClass(className, writingSystem, primaryName));
                        this.output.append("</td>");

                        this.output.append("<td style=\"padding:0; margin:0;\">");
                        this.output.append(styled("audio", str));
                        this.output.append("</td>");

                        this.output.append("</tr>");
                        this.output.append("</table>");
                    } else {
                        if (StringUtils.isNotEmpty(label) && !labelShown) {
                            this.output.append(styled("label", label)).append(" ");
                            labelShown = true;
                        }

                        this.output.append(spanWithClass(className, writingSystem, primaryName));

                        // Homonym numbers appear as a subscript only when no audio table was
                        // written and the number is above zero.
                        if (writingSystem.isMain() && entry.getHomonymNumber() > 0) {
                            this.output.append(styled("entry-homonym-index", "<sub>" + entry.getHomonymNumber() + "</sub>"));
                        }
                    }

                    writeLine(closeDiv());
                }
            }
        }

        // Read after the names are written, so the first part-of-speech block of this entry can
        // take the top-padding class.
        needsTopPadding = dictionary.isTopPaddingNeeded();
    }

    /**
     * Writes the example sentence for each main writing system with an optional audio icon, then
     * every translation in its own block; it opens and closes two divs, one for the example and
     * one for the translations.
     */
    private void writeExamples(Example block)
    {
        writeLine(divOpen("example-block"));

        List<WritingSystem> writingSystems = dictionary.getWritingSystems();

        for (WritingSystem writingSystem : writingSystems) {
            if (writingSystem.isEnabled() && writingSystem.isMain() && !writingSystem.isAudio()) {
                String exampleText = block.getText().get(writingSystem);

                if (StringUtils.isNotEmpty(exampleText)) {
                    this.output.append(divOpen("example-text"));

                    exampleText = highlightMatches(exampleText);

                    exampleText = withLeadingSpace(exampleText);

                    exampleText = addTerminalPunctuation(exampleText, ".");

                    String audioLink = "";

                    // Audio attached to the example wins; otherwise the matching audio writing
                    // system's value in the example text is used.
                    if (block.hasAudioFiles()) {
                        audioLink = audioHtml(block.getAudioFiles().get(0).getFileName());
                    } else {
                        audioLink = audioLink(writingSystem, block.getText());
                    }

                    if (StringUtils.isNotEmpty(audioLink)) {
                        this.output.append("<table style=\"font-size:100%\">");
                        this.output.append("<tr>");

                        this.output.append("<td style=\"padding:0; margin:0;\">");
                        this.output.append(spanWithClass("example-text", writingSystem, exampleText));
                        this.output.append("</td>");

                        this.output.append("<td style=\"padding:0; margin:0;\">");
                        this.output.append(styled("audio", audioLink));
                        this.output.append("</td>");

                        this.output.append("</tr>");
                        this.output.append("</table>");
                    } else {
                        this.output.append(spanWithClass("example-text", writingSystem, exampleText));
                    }

                    this.output.append(closeDiv());
                }
            }
        }
        // The translation block opens inside the example block, which is why two closeDiv calls
        // end the method.
        writeLine(divOpen("example-translation-block"));

        for (WritingSystem writingSystem : writingSystems) {
            // Translations are shown for any enabled writing system that has one, not only main
            // ones; audio writing systems are skipped below.
            if (!writingSystem.isEnabled() || !block.getTranslation().has(writingSystem)) {
                continue;
            }

            if (!writingSystem.isAudio()) {
                // Per-writing-system line divs appear only in single-entry mode.
                this.output.append(divOpenWithSense("example-translation-line", writingSystem));

                String translation = block.getTranslation().get(writingSystem);
                translation = highlightMatches(translation);

                translation = withLeadingSpace(translation);
                translation = addTerminalPunctuation(translation, ".");

                this.output.append(spanWithClass("example-translation", writingSystem, translation));
                this.output.append(closeDiv());
            }
        }

        writeLine(closeDiv());
        writeLine(closeDiv());
    }

    /**
     * Dispatches each item by its runtime type inside one block div whose class is blockKey. Items
     * of any other type are skipped without output.
     */
    private void writeEntryItems(List<EntryItem> blocks, String blockKey)
    {
        writeLine(divOpen(blockKey));

        int count = blocks.size();

        for (int i = 0; i < count; i++) {

            EntryItem block = blocks.get(i);

            if (block instanceof Example) {
                writeExamples((Example) block);
            } else if (block instanceof Illustration) {
                writeIllustration((Illustration) block);
            } else if (block instanceof NoteEntry) {
                writeNoteBlock((NoteEntry) block);
            } else if (block instanceof CustomField) {
                writeCustomFieldBlock((CustomField) block);
            } else if (block instanceof EntryLink) {
                writeSubentry((EntryLink) block);
            } else if (block instanceof Pronunciation) {
                writePronunciation((Pronunciation) block);
            } else if (block instanceof CrossReference) {
                // Cross references and variants receive their neighbours so that consecutive items
                // of the same kind can share one label and one line.
                EntryItem previousField = previousItem(blocks, i);
                EntryItem nextField = nextItem(blocks, i);

                writeRelation((CrossReference) block, previousField, nextField);
            } else if (block instanceof Variant) {
                EntryItem previousVariant = previousItem(blocks, i);
                EntryItem nextVariant = nextItem(blocks, i);

                writeVariant((Variant) block, previousVariant, nextVariant);
            }
        }

        this.output.append(closeDiv());
    }

    /**
     * Inline mode embeds the generated CSS; otherwise the page links to a fixed stylesheet path
     * relative to the page.
     */
    private void writeHeader()
    {
        beginHead();

        writeMetaTags();
        writeScripts();

        if (isInlineStyle()) {
            writeStyleSheet();
        } else {
            writeLine("<link rel=\"stylesheet\" href=\"css/stylesheet.css\" type=\"text/css\" />");
        }

        endHead();
    }

    /**
     * Images are shown only in single-entry mode and only when the show-illustrations option is
     * set, at a fixed width of 200 pixels.
     */
    private void writeIllustration(Illustration illustration)
    {
        ViewerConfig settings = getSettings();

        if (settings.isOptionSet("show-illustrations")) {
            String path = illustration.getPath();

            if (isSingleEntry()) {
                this.output.append(divOpen("image-block")).append("<img src='")
                        .append(path).append("' width='200px' />")
                        .append(closeDiv());
            }
        }
    }

    /**
     * Writes the top toolbar with first, previous, next and last buttons around the entry name; it
     * is used only for the HTML target.
     */
    private void writeNavigation(Entry entry)
    {
        // Buttons come in pairs. First and last both show if either link is set, and previous and
        // next both show if either is set. For example, previous "E-3" with an empty next link
        // still draws both, the next button with an empty href.
        boolean firstReady = StringUtils.isNotEmpty(firstLink);
        boolean lastReady = firstReady || StringUtils.isNotEmpty(lastLink);

        boolean previousReady = StringUtils.isNotEmpty(previousLink);
        boolean nextReady = previousReady || StringUtils.isNotEmpty(nextLink);

        writeLine("<div id=\"toolbar-top\">");
        writeLine("<div class=\"navigation-top\">");

        if (lastReady) {
            this.output.append("  ");

            appendStyled(
                    this.output,
                    "button",
                    "<a href='" + firstLink + "' "
                            + "title='" + translate("Navigation_First_Entry") + "'>&nbsp;&lt;&lt;&nbsp;</a>"
            );

            this.output.append(SEPARATOR);
        }

        if (nextReady) {
            this.output.append("  ");

            appendStyled(
                    this.output,
                    "button",
                    "<a href='" + previousLink + "' "
                            + "title='" + translate("Navigation_Previous_Entry") + "'>&nbsp;&nbsp;&lt;&nbsp;&nbsp;</a>"
            );

            this.output.append(SEPARATOR);
        }

        this.output.append("  ");
        // The entry name is written between the backward and forward buttons.
        writeLine("<span id=\"title\">" + entry.getName() + "</span>");

        if (nextReady) {
            this.output.append("  ");

            appendStyled(
                    this.output,
                    "button",
                    "<a href='" + nextLink + "' "
                            + "title='" + translate("Navigation_Next_Entry") + "'>&nbsp;&nbsp;&gt;&nbsp;&nbsp;</a>"
            );

            this.output.append(SEPARATOR);
        }

        if (lastReady) {
            this.output.append("  ");

            appendStyled(
                    this.output,
                    "button",
                    "<a href='" + lastLink + "' "
                            + "title='" + translate("Navigation_Last_Entry") + "'>&nbsp;&gt;&gt;&nbsp;</a>"
            );

            this.output.append(SEPARATOR);
        }

        writeLine("</div>");
        writeLine("</div>");
    }

    /**
     * Writes a note with its label and one line per enabled, non-audio writing system with text;
     * the note's text selects the field definition and the glosses hold the content.
     */
    private void writeNoteBlock(NoteEntry block)
    {
        // Returns with no output when the note type has no visible field definition.
        FieldEntry noteField = findField(FieldType.NOTE, block.getText());

        if (!isFieldEnabled(noteField)){
            return;
        }

        String label = noteField.getLabel(this.language);
        boolean labelRepeated = noteField.isLabelBeside();
        boolean labelShown = StringUtils.isNotEmpty(label);

        writeLine(divOpen("note-block"));

        if (labelShown) {
            if (!labelRepeated) {
                label = withLeadingSpace(label);
                this.output.append(divOpen("label-line")).append(styled("label", label))
                        .append(closeDiv());
                labelShown = false;
            }
        }

        List<WritingSystem> writingSystems = dictionary.getWritingSystems();

        for (WritingSystem writingSystem : writingSystems) {
            if (writingSystem.isEnabled() && block.getGlosses().has(writingSystem)
                    && !writingSystem.isAudio()) {
                this.output.append(divOpen("note-line"));

                if (labelShown) {
                    if (labelRepeated) {
                        label = label + " ";
                        this.output.append(styled("label", label));
                        labelShown = false;
                    }
                }

                String text = block.getGlosses().get(writingSystem);

                text = highlightMatches(text);

                text = withLeadingSpace(text);

                text = noteField.getProperties().get("before-item") + text + noteField.getProperties().get("after-item");

                text = addTerminalPunctuation(text, ".");

                // A note whose text is "scientific-name" (any case) gets that class; all others
                // get "note-" plus the writing system code.
                this.output.append(styled(noteClass(block.getText(), writingSystem), text));
                this.output.append(closeDiv());
            }
        }

        writeLine(closeDiv());
    }

    /**
     * Writes the part-of-speech line when the block has a value, and always marks the part of
     * speech as shown for the current entry.
     */
    private void writePartOfSpeech(ReferenceEntry block, Entry currentEntry)
    {

        if (block.hasValue()) {
            String blockKey = "part-of-speech-block";

            // Only the first part-of-speech block after fields-before or after the entry names
            // gets the extra top-padding class, because the flag is cleared here.
            if (currentEntry.hasFieldsBefore() || this.needsTopPadding) {
                blockKey += " top-padding";
                this.needsTopPadding = false;
            }

            writeLine(divOpen(blockKey));

            String part = block.getValue();
            // In multiple-entry mode, for example "noun" becomes " noun." to run on in the
            // paragraph.
            part = withLeadingSpace(part);
            part = addTerminalPunctuation(part, ".");

            this.output.append(styled("part-of-speech", part));
            writeLine(closeDiv());
        }

        this.partOfSpeechShown = true;
    }

    /**
     * Writes bracketed pronunciations with an optional audio icon; nothing is written unless the
     * block has text and the pronunciation field is visible.
     */
    private void writePronunciation(Pronunciation block)
    {
        FieldEntry pronunciationField = findFieldByType(FieldType.PRONUNCIATION);

        if (!isFieldEnabled(pronunciationField)) {
            return;
        }

        String extra = null;
        StringBuilder string = new StringBuilder();

        // Audio is looked for in attached files first; otherwise the text of the first part in an
        // audio writing system is taken as the file name.
        boolean displayAudioLinks = block.hasAudioFiles() || block.getParts()
                .hasAudio();
        boolean showLines = block.hasText();

        if (showLines) {
            writeLine(divOpen("pronunciation-block"));

            if (displayAudioLinks) {
                if (block.hasAudioFiles()) {
                    extra = audioHtml(block.getAudioFiles().get(0).getFileName());
                } else {
                    for (Gloss part : block.getParts()) {
                        WritingSystem helper = part.getWritingSystem();

                        if (helper != null && helper.isAudio()) {
                            extra = audioHtml(part.getText());
                            break;
                        }
                    }
                }
            }

            if (showLines) {
                for (Gloss part : block.getParts()) {
                    WritingSystem helper = part.getWritingSystem();

                    if (helper != null && helper.isAudio()) {
                        continue;
                    }

                    // Each non-audio part is bracketed and joined without a separator. For
                    // example, parts "ka" and "ta" give "[ka][ta]"; in multiple-entry mode two
                    // non-breaking spaces are inserted at the front for each part.
                    string.append("[").append(part.getText()).append("]");
                    if (isMultipleEntry()) {
                        string.insert(0, "&nbsp;&nbsp;");
                    }
                }

                // With audio, text and icon sit in a one-row table, as for entry names and
                // examples.
                if (StringUtils.isNotEmpty(extra)) {
                    this.output.append("<table style=\"font-size:100%\">");
                    this.output.append("<tr>");

                    this.output.append("<td style=\"padding:0; margin:0;\">");
                    this.output.append(styled("prononciation", string.toString()));
                    this.output.append("</td>");

                    this.output.append("<td style=\"padding:0; margin:0;\">");
                    this.output.append(styled("audio", extra));
                    this.output.append("</td>");

                    this.output.append("</tr>");
                    this.output.append("</table>");
                } else {
                    this.output.append(styled("prononciation", string.toString()));
                }

                writeLine(closeDiv());
            }
        }
    }

    /**
     * Writes one cross reference. Runs of references with the same name are joined into one block,
     * where only the first item opens the block and writes the label and only the last item closes
     * it.
     */
    private void writeRelation(CrossReference block, EntryItem previousBlock, EntryItem nextBlock)
    {
        Object targetItem = block.getValue();
        Entry targetEntry = null;

        // References with no target and references whose field is hidden or undefined produce no
        // output.
        if (targetItem == null) {
            return;
        }

        FieldEntry relationField = findField(FieldType.RELATION, block.getName());

        if (!isFieldEnabled(relationField)) {
            return;
        }

        String label = relationField.getLabel(this.language);
        boolean labelRepeated = relationField.isLabelBeside();
        boolean labelShown = StringUtils.isNotEmpty(label);

        // A sense target is shown as the entry that owns it; other target types leave the text
        // empty and the link off.
        if (targetItem instanceof Entry) {
            targetEntry = (Entry) targetItem;
        } else if (targetItem instanceof Sense) {
            targetEntry = ((Sense) targetItem).getEntry();
        }

        String targetText = "";
        int linkId = -1;

        if (targetEntry != null) {
            // The shown text is the target's headword in the first writing system, falling back to
            // the entry name when that is empty.
            targetText = targetEntry.getHeadword(dictionary.getFirstWritingSystem());

            if (StringUtils.isEmpty(targetText)) {
                targetText = targetEntry.getName();
            }

            linkId = targetEntry.getIndex();
        }

        // An item continues a run only if the previous item is a reference with the same name that
        // is flagged as continued.
        boolean isPrevious = previousBlock instanceof CrossReference
                && ((CrossReference) previousBlock).getName().equals(block.getName())
                && ((CrossReference) previousBlock).isContinued();

        // The run goes on when the next item is a reference with the same name; the continued flag
        // is not checked here.
        boolean isNext = nextBlock instanceof CrossReference
                && ((CrossReference) nextBlock).getName().equals(block.getName());

        // For example, with a beside label in single-entry mode, references A and B in a run give
        // one line "Label A, B": A opens the block and line and B appends after a comma.
        if (!isPrevious) {
            this.output.append(divOpen("relation-block"));

            if (labelShown) {
                if (!labelRepeated) {
                    label = withLeadingSpace(label);
                    this.output.append(divOpen("label-line")).append(styled("label", label))
                            .append(closeDiv());
                    labelShown = false;
                }
            }
        }

        // In multiple-entry mode items are joined with ", " inside a run and separated from
        // earlier text by a space at its start.
        if (isMultipleEntry()) {
            if (isPrevious) {
                this.output.append(", ");
            } else {
                this.output.append(" ");
            }

        } else {
            if (isPrevious && labelRepeated) {
                this.output.append(", ");
            }
        }

        // A label above gives each item its own line, while a beside label keeps the whole run on
        // one line.
        if (!isPrevious || !labelRepeated) {
            this.output.append(divOpen("relation-line"));
        }

        if (!isPrevious && labelShown && labelRepeated) {
            label = label + " ";
            this.output.append(styled("label", label));
        }

        // The link is written only when a target entry was found, since linkId stays -1 otherwise.
        if (linkId >= 0) {
            this.output.append("<a href='E-").append(linkId).append("'>");
        }

        this.output.append(spanWithClass("relation-text", dictionary.getFirstWritingSystem(), targetText));

        if (linkId >= 0) {
            this.output.append("</a>");
        }

        // The last item ends with a period in multiple-entry mode, or closes both line and block
        // in single-entry mode. A middle item closes only its own line when the label is above.
        if (!isNext) {
            if (isMultipleEntry()) {
                this.output.append(".");
            } else {
                this.output.append(closeDiv()).append(closeDiv());
            }
        } else if (!labelRepeated) {
            this.output.append(closeDiv());
        }
    }

    /**
     * Only in multiple-entry mode, this appends the punctuation unless the text already ends in
     * ".", "!" or "?", including just before a closing span. For example, "house" becomes "house."
     * and "Really?" is unchanged.
     */
    private String addTerminalPunctuation(String text, String punctuation)
    {
        if (isMultipleEntry()) {
            if (!(text.endsWith(".") || text.endsWith("!") || text.endsWith("?") ||
                    text.endsWith(".</span>") || text.endsWith("!</span>") || text
                    .endsWith("?</span>"))) {
                text = text + punctuation;
            }
        }

        return text;
    }

    /**
     * Writes each sense as a container with an optional part of speech, extra fields, the gloss
     * block with number and bullet, and then the sense's own fields.
     */
    private void writeSenses(List<Sense> senses, Entry currentEntry)
    {
        WritingSystem nextWritingSystem = null;

        SenseNumbering senseNumbering = currentEntry.getSenseNumbering();
        // Declared outside the loop, so once a sense switches it to the indented key, every later
        // sense of the entry also uses it.
        String blockKey = "fields-block";

        for (int i = 0; i < senses.size(); i++) {
            Sense sense = senses.get(i);

            writeLine(divOpenIf((isMultipleEntry() ? "sense-block-multiple" : "sense-block-single"), forceOpen));
            // Sense numbers are shown only when the entry has more than one sense.
            String senseId = (senses.size() > 1 ? sense.getNumber() : "");

            // For these numbering styles the part of speech is written as its own line, only for a
            // lone sense or for a sense numbered "1".
            if ((senseNumbering == SenseNumbering.NO_SENSE_NUMBER
                    || senseNumbering == SenseNumbering.ONE_PART_OF_SPEECH_MANY_SENSE_NUMBERS)
                    && (senseId.equals("") || senseId.equals("1"))) {

                // The first sense writes it unless the entry already showed one; later qualifying
                // senses write it only when it differs from the previous sense's value.
                if (i == 0) {
                    if (!partOfSpeechShown) {
                        writePartOfSpeech(sense.getPartOfSpeech(), currentEntry);
                    }
                } else {
                    Sense previousElement = senses.get(i - 1);

                    if (sense.getPartOfSpeech().hasValue()
                            && !sense.getPartOfSpeech().getValue().equals(previousElement.getPartOfSpeech().getValue())) {
                        writePartOfSpeech(sense.getPartOfSpeech(), currentEntry);
                    }
                }
            }

            // The number and bullet, for example "2&nbsp;&bull;&nbsp;", prefix only the first
            // gloss line and are cleared after it.
            String num_html = "";

            if (!senseId.equals("")) {
                num_html = styled("sense-number", senseId) + "&nbsp;";
            }

            num_html += styled("bullet", "&bull;") + "&nbsp;";

            String posHtml = "";
            // In per-sense numbering the part of speech goes inline before the first gloss, with a
            // period added when missing.
            if (senseNumbering == SenseNumbering.PART_OF_SPEECH_PER_SENSE_NUMBER
                    && sense.getPartOfSpeech().hasValue()) {
                String partOfSpeech = sense.getPartOfSpeech().getValue();
                if (!partOfSpeech.endsWith(".")) {
                    partOfSpeech = partOfSpeech + ".";
                }
                posHtml = styled("part-of-speech", partOfSpeech + "&nbsp;");
            }

            // Extra fields come before the glosses, while the ordinary fields are written after
            // the gloss block.
            if (sense.hasExtraFields()) {
                writeEntryItems(sense.getExtraFields(), blockKey);
            }

            writeLine(divOpen("gloss-block"));

            // Last writing system whose gloss was written for this sense
            WritingSystem writingSystem = null;
            int translationCount = 0;

            String separator = "";
            List<WritingSystem> writingSystems = dictionary.getWritingSystems();

            // Builds all gloss HTML for the sense into one string, one line per enabled, non-audio
            // writing system with a non-empty gloss.
            for (WritingSystem task : writingSystems) {
                nextWritingSystem = task;

                if (!nextWritingSystem.isEnabled() || nextWritingSystem.isAudio()) {
                    continue;
                }

                String translation = sense.getGloss(nextWritingSystem);

                translation = highlightMatches(translation);

                if (!StringUtils.isNotEmpty(translation)) {
                    continue;
                }

                // Runs for the second and later glosses. In multiple-entry mode the previous gloss
                // gets a ";" in its own class unless it already ends in sentence punctuation, and
                // the new gloss gets a leading space.
                if (StringUtils.isNotEmpty(separator)) {
                    if (isMultipleEntry()) {
                        if (!(separator.endsWith(".</span>") || separator
                                .endsWith("?</span>") || separator.endsWith("!</span>"))) {
                            separator = separator + spanWithClass("gloss", writingSystem, ";");
                        }
                        translation = " " + translation;
                    }

                    // The second gloss opens an indent div once for the remaining glosses, which
                    // is closed after the loop when translationCount is above zero.
                    if (translationCount == 0) {
                        if (senseNumbering == SenseNumbering.NO_SENSE_NUMBER) {
                            separator += divOpen("gloss-block-indent");
                        } else {
                            separator += divOpen("gloss-block-indent-more");
                            // Numbered senses use the deeper indent and switch later field blocks
                            // to the indented key.
                            blockKey = "fields-block-indent";
                        }
                    }

                    translationCount++;
                }

                separator += divOpenWithSense("gloss-line", nextWritingSystem);

                separator += num_html + posHtml;

                separator += spanWithClass("gloss", nextWritingSystem, translation);

                separator += closeDiv();

                // Cleared so the number, bullet and inline part of speech appear on the first
                // gloss only.
                num_html = "";
                posHtml = "";

                writingSystem = nextWritingSystem;
            }
            // For example, glosses "dog" in en and "chien" in fr give "dog; chien." in
            // multiple-entry mode. With no gloss at all, the period span has only the class
            // "gloss", because writingSystem is still null.
            if (isMultipleEntry()) {
                if (
                        !(separator.endsWith(".</span>") || separator.endsWith("?</span>")
                                || separator.endsWith("!</span>"))
                ) {
                    separator = separator + spanWithClass("gloss", writingSystem, ".");
                }
            }

            this.output.append(separator);

            // Closes the indent div opened for the second gloss; in multiple-entry mode closeDiv
            // is empty anyway.
            if (translationCount > 0) {
                this.output.append(closeDiv());
            }

            writeLine(closeDiv());

            // Uses "fields-block-indent" once a numbered sense has had more than one gloss.
            if (sense.hasFields()) {
                writeEntryItems(sense.getFields(), blockKey);
            }

            writeLine(closeDivIf(forceOpen));
        }
    }

    /**
     * Both placeholders must be present, and then every occurrence is replaced. For example,
     * "<highlight>cat</highlight>" becomes "<span class='highlight'>cat</span>".
     */
    private String replaceTag(String targetText, String tagName, String openTag, String closeTag)
    {
        String openPlaceHolder = "<" + tagName + ">";
        String endPlaceholder = "</" + tagName + ">";

        if (targetText.contains(openPlaceHolder) && targetText.contains(endPlaceholder)) {
            targetText = targetText.replace(openPlaceHolder, openTag);
            targetText = targetText.replace(endPlaceholder, closeTag);
        }

        return targetText;
    }

    /**
     * Wraps the CSS generated by writeStyles in a style element for inline mode.
     */
    private void writeStyleSheet()
    {
        writeLine("<style type=\"text/css\">");
        writeStyles();
        writeLine("</style>");
    }

    /**
     * Adds a separating space only in multiple-entry mode, where items run together in one
     * paragraph.
     */
    private String withLeadingSpace(String text)
    {
        if (isMultipleEntry()) {
            text = " " + text;
        }

        return text;
    }

    /**
     * Writes a linked subentry inside the parent entry, only in single-entry mode and only when
     * the link's kind is 1 and it is flagged as shown.
     */
    private void writeSubentry(EntryLink block)
    {
        if (!isSingleEntry()) {
            return;
        }

        int subentryCount = block.getKind();
        boolean displayedTopLabel = block.isShown();

        if (subentryCount != 1 || !displayedTopLabel) {
            return;
        }

        // The field definition comes from the complex-form-type trait first and from variant-type
        // otherwise; when neither is found, the subentry is still written but without a label.
        String subentryType = block.getTraits().getValue("complex-form-type");
        FieldType fieldType;
        FieldEntry subentryField = null;

        if (StringUtils.isNotEmpty(subentryType)) {
            fieldType = FieldType.COMPLEX;
            subentryField = findField(fieldType, subentryType);
        } else {
            subentryType = block.getTraits().getValue("variant-type");
            if (StringUtils.isNotEmpty(subentryType)) {
                fieldType = FieldType.VARIANT;
                subentryField = findField(fieldType, subentryType);
            }
        }

        // A defined but invisible field hides the whole subentry.
        if ((subentryField != null && !subentryField.isVisible())) {
            return;
        }

        output.append(divOpen("subentry-block"));

        boolean needRightLabel = false;
        String label = null;

        // A non-empty label with label-above is written on its own line; otherwise the label is
        // passed down to appear inline before the subentry name.
        if (subentryField != null) {
            label = subentryField.getLabel(this.language);
            boolean labelAbove = subentryField.isLabelAbove();

            if ((labelAbove) && StringUtils.isNotEmpty(label)) {
                label = withLeadingSpace(label);

                this.output.append(divOpen("label-line")).append(styled("label", label)).append(closeDiv());
            } else {
                needRightLabel = true;
            }
        }

        // Recursion through writeEntryBody renders the full subentry with the subentry name class
        // inside the subentry block.
        writeEntryBody(block.getSubEntry(), subentryMarked, needRightLabel ? label : null);
        this.output.append(closeDiv());
    }

    /**
     * Static CSS for the HTML toolbar and content area. The toolbar is fixed to the top with a
     * high z-index so it stays above the scrolling content.
     */
    private void writeCss(StringBuilder builder)
    {
        appendLine(builder, "");
        appendLine(builder, "#toolbar-top {");
        appendLine(builder, "    background: #FAFAFA;");
        appendLine(builder, "    border-bottom: 1px solid #DDD;");
        appendLine(builder, "    -moz-box-shadow: 0 5px 5px -5px #CCC;");
        appendLine(builder, "    -webkit-box-shadow: 0 5px 5px -5px #CCC;");
        appendLine(builder, "    box-shadow: 0 5px 5px -5px #CCC;");
        appendLine(builder, "    top: 0px;");
        appendLine(builder, "    width: 100%;");
        appendLine(builder, "    position: fixed;");
        appendLine(builder, "    z-index: 2000;");
        appendLine(builder, "    text-align: center;");
        appendLine(builder, "}");
        appendLine(builder, "#content {");
        appendLine(builder, "    max-width: 800px;");
        appendLine(builder, "    height: auto;");
        appendLine(builder, "    padding-left: 5%;");
        appendLine(builder, "    padding-right: 5%;");
        appendLine(builder, "    margin: 80px auto 150px;");
        appendLine(builder, "}");
        appendLine(builder, ".navigation-top {");
        appendLine(builder, "    text-align: center;");
        appendLine(builder, "    padding-top: 16px;");
        appendLine(builder, "    padding-bottom: 10px;");
        appendLine(builder, "}");
        appendLine(builder, ".button {");
        appendLine(builder, "    -webkit-border-radius: 4px;");
        appendLine(builder, "    -moz-border-radius: 4px;");
        appendLine(builder, "    border-radius: 4px;");
        appendLine(builder, "    border: solid 1px #CCCCCC;");
        appendLine(builder, "    background: #F0F0F0;");
        appendLine(builder, "    padding: 2px;");
        appendLine(builder, "    margin-left: 2px;");
        appendLine(builder, "    margin-right: 2px;");
        appendLine(builder, "    text-decoration: none;");
        appendLine(builder, "    color: #808080;");
        appendLine(builder, "    font-family: Arial, Helvetica, sans-serif;");
        appendLine(builder, "    font-weight: bold;");
        appendLine(builder, "    cursor: pointer;");
        appendLine(builder, "}");
        appendLine(builder, ".button:hover {");
        appendLine(builder, "    background: #DDDDDD;");
        appendLine(builder, "}");
        appendLine(builder, ".button a:link, .button a:visited {");
        appendLine(builder, "    text-decoration: none;");
        appendLine(builder, "    color: #808080;");
        appendLine(builder, "\t font-weight: bold;");
        appendLine(builder, "}");

        appendLine(builder, ".selectable {");
        appendLine(builder, "    cursor: pointer;");
        appendLine(builder, "}");
    }

    /**
     * Writes one variant form with its label and dialects; consecutive variants that resolve to
     * the same field definition share one block and, with a beside label, one line.
     */
    private void writeVariant(Variant block, EntryItem previousField, EntryItem nextField)
    {
        FieldEntry variant = findVariant(block);

        if (!isFieldEnabled(variant)){
            return;
        }

        // Sameness is identity of the FieldEntry object found for each variant, so variants with
        // the same paradigm, or none, group together.
        boolean previousSame = previousField instanceof Variant && variant == findVariant(
                (Variant) previousField);
        boolean nextSame = nextField instanceof Variant && variant == findVariant((Variant) nextField);

        // Continuation items get an empty label, so the label appears only once per run.
        String label = (previousSame ? "" : variant.getLabel(this.language));
        boolean labelRepeated = variant.isLabelBeside();
        boolean labelShown = StringUtils.isNotEmpty(label);

        if (!previousSame) {
            writeLine(divOpen("field-block"));

            if (labelShown && !labelRepeated) {
                label = withLeadingSpace(label);
                this.output.append(divOpen("label-line")).append(styled("label", label))
                        .append(closeDiv());
                labelShown = false;
            }
        }

        // Ajoute les dialectes s'ils existent
        String dialect = "";

        // Values of "dialect" and "dialects" traits, in any case, are joined with ", "; for
        // example dialect North and dialects Coast give "North, Coast".
        for (Trait attribute : block.getTraits()) {
            if (attribute.getName().equalsIgnoreCase("dialect")) {
                if (dialect.length() > 0) {
                    dialect = dialect + ", ";
                }
                dialect = dialect + attribute.getValue();
            } else if (attribute.getName().equalsIgnoreCase("dialects")) {
                if (dialect.length() > 0) {
                    dialect = dialect + ", ";
                }
                dialect = dialect + attribute.getValue();
            }
        }

        List<WritingSystem> writingSystems = dictionary.getWritingSystems();

        for (WritingSystem writingSystem : writingSystems) {
            if (writingSystem.isEnabled() && block.getForms().has(writingSystem)
                    && !writingSystem.isAudio()) {

                // With a beside label, later variants in a run are appended after a comma on the
                // same line instead of opening a new line.
                if (previousSame && labelRepeated) {
                    this.output.append(", ");
                } else {
                    this.output.append(divOpen("field-line"));
                }

                if (labelShown) {
                    if (labelRepeated) {
                        label = label + " ";
                        this.output.append(styled("label", label));
                        labelShown = false;
                    }
                }

                String variantText = block.getForms().get(writingSystem);
                variantText = highlightMatches(variantText);

                variantText = withLeadingSpace(variantText);
                variantText = variant.getProperties().get("before-item") + variantText + variant.getProperties().get("after-item");
                variantText = addTerminalPunctuation(variantText, ".");

                this.output.append(styled(variantClass(writingSystem), variantText));

                // Dialects are shown in parentheses after the first written form only, since the
                // string is cleared after use.
                if (StringUtils.isNotEmpty(dialect)) {
                    this.output.append(" (")
                            .append(dialect)
                            .append(")");
                    dialect = "";
                }

                // The line stays open only while the run continues with a beside label.
                if (!nextSame || !labelRepeated) {
                    this.output.append(closeDiv());
                }
            }
        }

        // The end of a run adds a period in multiple-entry mode or closes the field block in
        // single-entry mode.
        if (!nextSame) {
            if (isMultipleEntry()) {
                this.output.append(".");
            } else {
                this.output.append(closeDiv());
            }
        }
    }

    /**
     * Outputs the entry's stored HTML, replacing each audio-link tag with the same icon link used
     * elsewhere.
     */
    private void writeRawEntry(Entry currentEntry)
    {
        String text = currentEntry.getRawHtml();

        if (text.contains("audio-link")) {
            Matcher matcher = Pattern.compile("<audio-link src=\"(.*?)\"/>").matcher(text);
            StringBuffer buffer = new StringBuffer(text.length());

            while (matcher.find()) {
                String match = matcher.group(1);
                String link = audioHtml(match);
                // quoteReplacement keeps "$" or "\" in the generated link from being read as group
                // references by appendReplacement.
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(link));
            }

            matcher.appendTail(buffer);
            text = buffer.toString();
        }

        writeLine(text);
    }

    private String closeDiv()
    {
        return closeDivIf(false);
    }

    /**
     * Mirrors divOpenIf: it gives a closing tag in single-entry mode or when forced, and an empty
     * string otherwise.
     */
    private String closeDivIf(boolean exception)
    {
        if (isSingleEntry() || exception) {
            return "</div>";
        }

        return "";
    }

    /**
     * Prepares text for display: non-breaking spaces before "?" and "!", highlight placeholders
     * turned into spans, and a no-wrap span around a leading hyphenated affix.
     */
    private String formatDisplayText(String text)
    {
        // Keeps "?" and "!" on the same line as the preceding word when a space separates them.
        text = text.replace(" ?", "&nbsp;?");
        text = text.replace(" !", "&nbsp;!");

        text = replaceTag(text, "highlight", "<span class='highlight'>", "</span>");

        // Text starting with "-" is wrapped up to the first space or "<", whichever comes first,
        // so the affix does not break after its hyphen. For example, "-ing form" becomes a no-wrap
        // "-ing" followed by " form", and "-s" is wrapped whole.
        if (text.startsWith("-")) {
            int index_1 = text.indexOf(" ");
            int index_2 = text.indexOf("<");

            if (index_1 < 0 && index_2 < 0) {
                StringBuilder builder = new StringBuilder();

                builder.append("<span style=\"white-space: nowrap;\">");
                builder.append(text);
                builder.append("</span>");

                text = builder.toString();
            } else {
                int index = (index_1 < 0 || (index_2 >= 0 && index_2 < index_1)) ? index_2 : index_1;

                String firstString = text.substring(0, index);
                String secondString = text.substring(index);

                StringBuilder firstBuilder = new StringBuilder();

                firstBuilder.append("<span style=\"white-space: nowrap;\">");
                firstBuilder.append(firstString);
                firstBuilder.append("</span>");
                firstBuilder.append(secondString);

                text = firstBuilder.toString();
            }
        }

        return text;
    }

    /**
     * Returns the gloss list's value for the first enabled audio writing system whose code starts
     * with the given writing system's language, for example language "fr" matching an audio code
     * beginning "fr". The value may be null or empty, and no later writing system is tried.
     */
    private String findAudioValue(WritingSystem writingSystem, GlossList search)
    {
        List<WritingSystem> writingSystems = dictionary.getWritingSystems();

        for (WritingSystem elm : writingSystems) {
            if (elm.isEnabled() && elm.isAudio()
                    && elm.getCode().startsWith(writingSystem.getLanguage())) {
                String value = search.get(elm);

                return value;
            }
        }

        return null;
    }

    /**
     * Combines the lookup with audioHtml, so a missing audio value gives an empty string.
     */
    private String audioLink(WritingSystem writingSystem, GlossList search)
    {
        String audio = findAudioValue(writingSystem, search);
        return audioHtml(audio);
    }

    /**
     * Builds an icon link whose href is "A-" plus the encoded file name, and returns an empty
     * string for an empty name.
     */
    private String audioHtml(String audioName)
    {
        String audio = "";

        if (StringUtils.isNotEmpty(audioName)) {
            ViewerConfig settings = getSettings();
            String iconPath = settings.getThemeName();

            // The icon file follows the theme: Dark uses the white icon, Sepia the sepia one, and
            // every other theme the black one.
            if (iconPath.equals("Dark")) {
                iconPath = "audio_white_72x72.png";
            } else if (iconPath.equals("Sepia")) {
                iconPath = "audio_sepia_72x72.png";
            } else {
                iconPath = "audio_black_72x72.png";
            }

            // Every format except FLEX_XHTML gets a leading non-breaking space to separate the
            // icon from the text.
            if (dictionary.getOutputFormat() != OutputFormat.FLEX_XHTML) {
                audio = "&nbsp;";
            }

            audio += "<a href='A-" + StringUtils.encode(audioName) +
                    "'><img src=\"" + iconPath + "\" class=\"audio\" /></a>";
        }

        return audio;
    }

    /**
     * Reads the configuration from the dictionary, so setDictionary must come first.
     */
    private ViewerConfig getSettings()
    {
        return dictionary.getConfig();
    }

    /**
     * The class is "field-" plus the writing system code, for example "field-en".
     */
    private String fieldClass(String name, WritingSystem writingSystem)
    {
        return "field-" + writingSystem.getCode();
    }

    /**
     * Looks a field definition up by type and name in the configured options; callers treat null
     * as hidden.
     */
    private FieldEntry findField(FieldType field, String name)
    {
        return getSettings().getOptions().findByTypeAndText(field, name);
    }

    private FieldEntry findFieldByType(FieldType field)
    {
        return getSettings().getOptions().findByType(field);
    }

    /**
     * Variants without a paradigm trait use the definition named "(Default)".
     */
    private FieldEntry findVariant(Variant variant)
    {
        String paradigm = variant.getTraits().getValue("paradigm");

        if (StringUtils.isNotEmpty(paradigm)) {
            return findField(FieldType.VARIANT, paradigm);
        } else {
            return findField(FieldType.VARIANT, "(Default)");
        }
    }

    /**
     * Returns null for the last index, so a run always ends at the end of the list.
     */
    private EntryItem nextItem(List<EntryItem> blocks, int index)
    {
        return index == blocks.size() - 1 ? null : blocks.get(index + 1);
    }

    private String noteClass(String class_id, WritingSystem writingSystem)
    {
        // Vérifie si c'est un champ scientifique
        return !class_id.equalsIgnoreCase("scientific-name") ? "note-" + writingSystem.getCode() : "scientific-name";
    }

    /**
     * Returns null for index zero, so the first item always starts a new run.
     */
    private EntryItem previousItem(List<EntryItem> blocks, int index)
    {
        return index == 0 ? null : blocks.get(index - 1);
    }

    private String variantClass(WritingSystem writingSystem)
    {
        return "variant-" + writingSystem.getCode();
    }

    /**
     * Matches file names against audioFiles after StringUtils.removeExtension on both sides,
     * ignoring case, and returns the media folder path with the listed file's name. It returns
     * null when the list is unset, the name is empty or nothing matches.
     */
    private String findAudioPath(String fileName)
    {
        if (audioFiles != null && StringUtils.isNotEmpty(fileName)) {

            fileName = StringUtils.removeExtension(fileName);

            for (String file : audioFiles) {
                String audioNoExt = StringUtils.removeExtension(file);

                if (audioNoExt.equalsIgnoreCase(fileName)) {
                    return getMediaFolder() + "/" + file;
                }
            }
        }

        return null;
    }

    /**
     * Wraps each pattern match in highlight placeholders, which spanWithClass later turns into
     * spans. Surrounding spaces and one trailing comma, period or parenthesis stay outside the
     * highlight.
     */
    private String highlightMatches(String text)
    {
        if (StringUtils.isNotEmpty(text)) {
            if (highlightPattern != null) {
                Matcher matcher = highlightPattern.matcher(text);
                StringBuffer buffer = new StringBuffer(text.length());

                while (matcher.find()) {
                    String group = matcher.group(0);

                    String start = "";
                    String end = "";

                    // For example, the match " cat," becomes " <highlight>cat</highlight>," with
                    // the space before and the comma after.
                    if (group.startsWith(" ")) {
                        start = " ";
                    }

                    if (group.endsWith(" ")) {
                        end = " ";
                    }

                    if (group.endsWith(",")) {
                        end = ",";
                        group = StringUtils.left(group, group.length() - 1);
                    } else if (group.endsWith(".")) {
                        end = ".";
                        group = StringUtils.left(group, group.length() - 1);
                    } else if (group.endsWith(")")) {
                        end = ")";
                        group = StringUtils.left(group, group.length() - 1);
                    }

                    group = start + "<highlight>" + group.trim() + "</highlight>" + end;
                    // quoteReplacement treats any "$" or "\" in the matched text literally.
                    matcher.appendReplacement(buffer, Matcher.quoteReplacement(group));
                }

                matcher.appendTail(buffer);
                text = buffer.toString();
            }
        }

        return text;
    }

    /**
     * Every entry render starts here, clearing the buffer so no output from an earlier call
     * remains.
     */
    private void reset(EntryMode mode)
    {
        this.mode = mode;
        this.output.setLength(0);
    }

    private boolean isMultipleEntry()
    {
        return mode == EntryMode.MULTIPLE_ENTRY;
    }

    /**
     * A missing definition counts as disabled.
     */
    private boolean isFieldEnabled(FieldEntry field)
    {
        return field != null && field.isVisible();
    }

    private boolean isSingleEntry()
    {
        return mode == EntryMode.SINGLE_ENTRY;
    }

    /**
     * Rewrites image file names in the about text to paths in the media folder through
     * findAudioPath; names it cannot resolve are left as written.
     */
    private String replaceImagePaths(String line)
    {
        Pattern pattern = Pattern.compile("([\\w-/]+).(jpg|jpeg|JPG|png|PNG)");

        StringBuffer buffer = new StringBuffer(line.length());
        Matcher matcher = pattern.matcher(line);

        while (matcher.find()) {
            String originalName = matcher.group(0);
            String fullPath = findAudioPath(StringUtils.getFileName(originalName));

            if (!StringUtils.isNotEmpty(fullPath)) {
                fullPath = originalName;
            }

            matcher.appendReplacement(buffer, Matcher.quoteReplacement(fullPath));
        }

        matcher.appendTail(buffer);

        return buffer.toString();
    }

    public void setAudioFiles(List<String> audioFiles)
    {
        this.audioFiles = audioFiles;
    }

    /**
     * Must be called before any render method, since settings and writing systems come from this
     * object.
     */
    public void setDictionary(Lexicon dictionary)
    {
        this.dictionary = dictionary;
    }

    /**
     * Renders the about text as one div per line. It clears the buffer itself but does not call
     * reset, so the mode from the previous render is kept.
     */
    public String renderAbout(String aboutText)
    {
        aboutText = prepareText(aboutText, "about");
        aboutText = replaceImagePaths(aboutText);

        // Splits on "\n" with any preceding carriage returns, so both Unix and Windows line
        // endings work.
        String[] lines = aboutText.split("[\r]*\n");
        this.output.setLength(0);

        beginDocument();
        writeHeader();
        writeLine("<body class=\"about\">");

        for (String line : lines) {
            // Empty lines become half-height spacer divs instead of empty divs.
            if (StringUtils.isEmpty(line)) {
                line = "<div style='line-height:50%'>&nbsp;</div>";
            } else {
                line = "<div>" + line + "</div>";
            }

            writeLine(line);
        }

        endBody();
        endDocument();

        return this.output.toString();
    }

    /**
     * Renders every entry in list order on one page in multiple-entry mode, as run-on paragraphs.
     */
    public String renderEntries(List<Entry> entries)
    {
        reset(EntryMode.MULTIPLE_ENTRY);
        beginDocument();

        writeHeader();
        beginBody();

        for (Entry entry : entries) {
            writeEntry(entry);
        }

        endBody();
        endDocument();

        return this.output.toString();
    }

    /**
     * Renders one entry in single-entry mode; the HTML target also gets the navigation toolbar and
     * a content wrapper closed by getContentEnd.
     */
    public String renderEntry(Entry entry)
    {
        reset(EntryMode.SINGLE_ENTRY);
        beginDocument();

        writeHeader();
        beginBody();

        if (getRenderTarget() == RenderTarget.HTML) {
            writeNavigation(entry);
            writeLine("<div id=\"content\">");
        }

        writeEntry(entry);

        if (getRenderTarget() == RenderTarget.HTML) {
            writeLine(getContentEnd());
        }

        endBody();
        endDocument();

        return this.output.toString();
    }

    /**
     * Renders search hits, using senses when present and entries otherwise; each owning entry is
     * written once.
     */
    public String renderSearchResults(Headword searchResults)
    {
        EntryMode mode;

        // The mode is multiple when there is more than one matching sense, or more than one entry
        // when there are no senses. For example, two senses from the same entry still give
        // multiple mode.
        boolean multipleGlosses = searchResults.hasSenses() ? searchResults.getSenses().size() > 1 : searchResults
                .hasEntries() && searchResults.getEntries().size() > 1;
        mode = multipleGlosses ? EntryMode.MULTIPLE_ENTRY : EntryMode.SINGLE_ENTRY;

        reset(mode);
        beginDocument();

        writeHeader();
        beginBody();

        // Tracks entries already written, so hits on senses A1, A2 and B1 render entry A then
        // entry B, in order of first appearance.
        Set<Entry> entrySet = new HashSet<>();

        if (searchResults.hasSenses()) {

            for (Sense sense : searchResults.getSenses()) {
                Entry result = sense.getEntry();

                if (!entrySet.contains(result)) {
                    writeEntry(result);
                    entrySet.add(result);
                }
            }
        } else if (searchResults.hasEntries()) {

            for (Entry result : searchResults.getEntries()) {
                if (!entrySet.contains(result)) {
                    writeEntry(result);
                    entrySet.add(result);
                }
            }
        }

        endBody();
        endDocument();

        return this.output.toString();
    }

    /**
     * An empty pattern string disables highlighting; flags are passed to Pattern.compile
     * unchanged, and an invalid pattern throws from that call.
     */
    public void setHighlightPattern(String highlightPattern, int flags)
    {
        this.highlightPattern = (
                StringUtils.isNotEmpty(highlightPattern)
                        ? Pattern.compile(highlightPattern, flags) : null);
    }
}
