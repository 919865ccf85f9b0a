/*
 * Fills a Lexicon from LIFT-style XML as a SAX handler, creating or reusing entries and senses and
 * attaching glosses, definitions, forms, notes, fields, pronunciations, variants, traits and links
 * to them. On each start and end tag it shifts a window of four element kinds, the current one and
 * three above it, backed by a stack, so text and attributes can be routed by their context. The
 * current* fields hold the object being filled for each open element; start tags create them and
 * end tags clear them. Text is gathered from a text element's start, through its spans, and routed
 * at its end by processText. Subentry and component links are queued and resolved in endDocument,
 * once every entry exists, and indexes are then built in full mode.
 */
package lift.parser;

import app.style.FieldEntryList;
import app.style.FieldType;
import app.style.ViewerConfig;
import app.ui.CodePointCounter;
import app.ui.SourceList;
import util.StringUtils;
import app.task.WritingSystem;
import app.task.WritingSystemType;
import xml.DataFileHandler;
import index.CrossReference;
import index.GlossList;
import index.Lexicon;
import index.EntryItem;
import index.ReversalIndex;
import index.NoteEntry;
import index.Entry;
import index.Example;
import index.Sense;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import dictionary.CustomField;
import dictionary.EntryLink;
import dictionary.Illustration;
import dictionary.MediaList;
import dictionary.Pronunciation;
import dictionary.Trait;
import dictionary.Variant;

import org.xml.sax.Attributes;

public class LiftEntryHandler extends DataFileHandler {

	/**
	 * When true, text routed while the current writing system is ready is also recorded once in
	 * the lexicon's original texts.
	 */
	private boolean keepOriginal = false;
	/**
	 * Buffer for the open text element; reset to "" when it starts, and spans add their opening
	 * tag, content and "</span>" to it.
	 */
	private String text = null;
	private Entry currentEntry = null;
	private Sense currentSense = null;
	private Example currentExample = null;
	private CrossReference currentRelation = null;
	private NoteEntry currentNote = null;
	private GlossList currentReversal = null;
	private Pronunciation currentPronunciation = null;
	private Variant currentVariant = null;
	private CustomField currentField = null;
	private WritingSystem currentForm = null;
	private Lexicon lexicon;
	/**
	 * Number of senses started in the current entry; it chooses which existing sense to reuse,
	 * gives sense numbers, and tells getCurrentItems whether items come before or after the
	 * senses.
	 */
	private int senseIndex = 0;
	private FieldEntryList fields;
	private LiftElement currentElement = LiftElement.NONE;
	private LiftElement parentElement = LiftElement.NONE;
	private LiftElement ancestorElement = LiftElement.NONE;
	private LiftElement ancestor2Element = LiftElement.NONE;
	/** The ancestors above the window, nearest first, so that closing an element restores them. */
	private final Deque<LiftElement> outerElements = new ArrayDeque<LiftElement>();
	/**
	 * Set once, on the first original text recorded, and reused after that.
	 */
	private String defaultSource = null;
	/**
	 * Relation links whose target entry may not be parsed yet; they are resolved in endDocument.
	 */
	private List<EntryLink> pendingLinks = new ArrayList<EntryLink>();

	public Lexicon getLexicon() {
		return lexicon;
	}
	
	public LiftEntryHandler() {
		super();
	}
	
	public void setKeepOriginal(boolean keep) {
		keepOriginal = keep;
	}

	/**
	 * Must be called before parsing; the field list is derived from the lexicon's config and stays
	 * null when either is missing.
	 */
	public void setLexicon(Lexicon lex) {
		lexicon = lex;
		ViewerConfig config = lexicon != null ? lexicon.getConfig() : null;
		fields = config != null ? config.getOptions() : null;
	}
	
	/**
	 * Counts code points only for text that is visible: span tags whose class is lowercase letters
	 * are removed first, so "a<span class="x">b</span>" counts "ab".
	 */
	private void addTextToForm(String newtext) {
		CodePointCounter counter = currentForm != null ? currentForm.getCodePointCounter() : null;
		if( counter != null ) {
			String visibleText = newtext.replaceAll("<span class=\"[a-z]+\">", "");
			visibleText = visibleText.replaceAll("</span>", "");
			counter.countCodePoints(visibleText);
		}
	}
	
	private void addField(FieldType type, String label) {
		if( lexicon.isFullMode() ) {
			fields.findOrAdd(type, label);
		}
	}
	
	/**
	 * Appends the text left after the last span, e.g. for "a<span>b</span>c" the spans have
	 * already added "a", the tag and "b</span>", and this adds "c". In full mode the characters
	 * are counted before any underscores become spaces. Routing works because onEndElement calls
	 * this before shifting the window, so parentElement is still the text element's parent and
	 * ancestorElement the one above it.
	 */
	private void processText(String newtext) {
		text += newtext;
		if( lexicon.isFullMode() ) {
			addTextToForm(text);
			if( lexicon.getConfig().isOptionSet("replace-underscore-space") ) {
				text = text.replaceAll("_", " ");
			}
		}
		switch(parentElement) {
			// Text directly inside gloss, definition or reversal goes to the sense; text inside a
			// form goes to whatever holds that form.
			case GLOSS:
				if( currentSense != null ) {
					currentSense.addGloss(currentForm, text);
				}
				break;
			case DEFINITION:
				if( currentSense != null ) {
					currentSense.addDefinition(currentForm, text);
				}
				break;
			case REVERSAL:
				if( currentSense != null ) {
					currentSense.addReversal(currentForm, text);
				}
				break;
			case FORM:
				switch(ancestorElement) {
					case LEXICAL_UNIT:
						if( currentEntry != null ) {
							currentEntry.getLexicalUnit().put(currentForm, text);
						}
						break;
					case CITATION:
						if( currentEntry != null ) {
							currentEntry.getCitation().put(currentForm, text);
						}
						break;
					case EXAMPLE:
						if( currentExample != null ) {
							currentExample.getText().put(currentForm, text);
						}
						break;
					case FIELD:
						if( currentField != null ) {
							currentField.getText().put(currentForm, text);
						}
						break;
					case PRONUNCIATION:
						if( currentEntry != null ) {
							currentPronunciation.getForm().put(currentForm, text);
							addField(FieldType.PRONUNCIATION, "");
						}
						break;
					case NOTE:
						if( currentNote != null ) {
							currentNote.addGloss(currentForm, text);
						}
						break;
					case TRANSLATION:
						if( currentExample != null ) {
							currentExample.addTranslation(currentForm, text);
						}
						break;
					case VARIANT:
						if( currentVariant != null ) {
							currentVariant.addForm(currentForm, text);
						}
						break;
					case REVERSAL:
						if( currentSense != null ) {
							currentSense.addReversal(currentForm, text);
						}
						break;
					case DEFINITION:
						if( currentSense != null ) {
							currentSense.addDefinition(currentForm, text);
							// A definition written in a writing system marks that system as a
							// gloss language.
							currentForm.setGloss(true);
						}
						break;
					default:
						break;
				}
			default:
		}
		// The audio source list gets a default source only once, when defaultSource is still null,
		// and a text already present is not added a second time.
		if( keepOriginal && isFormReady(currentForm) ) {
			if( defaultSource == null ) {
				SourceList sources = lexicon.getConfig().getAudioSources();
				sources.addDefaultSource();
				defaultSource = sources.getPrimaryName();
			}
			if( !lexicon.getOriginalTexts().contains(text) ) {
				lexicon.getOriginalTexts().add(text).setSource(defaultSource);
			}
		}
	}

	/**
	 * Picks the list that new items join: outside a sense, the entry's items before the senses
	 * while senseIndex is 0 and after them once a sense has closed; inside the only sense, the
	 * entry's front items if that sense shares them; otherwise the sense's main or other items.
	 * Returns null when there is no open entry or sense, and callers then skip the item.
	 */
	private List<EntryItem> getCurrentItems() {
		List<EntryItem> items = null;
		if( currentEntry != null ) {
			if( currentSense == null ) { 
				if( senseIndex > 0 ) {
					items = currentEntry.getFieldsAfter();
				} else {
					items = currentEntry.getFieldsBefore();
				}
			} else if( currentEntry.getSenses().size() == 1 && currentSense.sharesEntryItems() ) {
				items = currentEntry.getFieldsBefore();
			}
		}
		if( items == null && currentSense != null ) {
			if( currentSense.usesMainItems() ) {
				items = currentSense.getMainItems();
			} else {
				items = currentSense.getOtherItems();
			}
		}
		return items;
	}
	
	/**
	 * A short language attribute is a numeric position in the lexicon's item list; a value that
	 * does not parse as an integer gives null.
	 */
	private WritingSystem findFormByIndex(String shortLang) {
		WritingSystem currentForm = null;
		try {
			int index = Integer.parseInt(shortLang);

			currentForm = lexicon.getItems().get(index);
		} catch(NumberFormatException e) {
		}
		return currentForm;
	}

	private boolean isFormReady(WritingSystem form) {
		return form != null && form.isReady();
	}

	/**
	 * Links are resolved before anything else, so finishImport and the indexes see the final main
	 * entry and subentry ties; a lexicon with no entries gets one empty entry.
	 */
	@Override
	public void endDocument() {
		super.endDocument();

		resolvePendingLinks();
		if( lexicon.getEntries().size() == 0 ) {
			lexicon.addEmptyEntry();
		}
		if( lexicon.isFullMode() ) {
			lexicon.finishImport();
		}
		if( lexicon.isFullMode() ) {
			// Only indexes that are not yet built are built, each from its own keys.
			if( !lexicon.getMainIndex().isBuilt() ) {
				List<String> referenceIndex = lexicon.getIndexKeys();
				lexicon.getMainIndex().build(referenceIndex);
			}
			for( ReversalIndex indexField : lexicon.getIndexes() ) {
				if( indexField.getIndex().isBuilt() ) continue;
				List<String> referenceIndex = indexField.getKeys();
				indexField.getIndex().build(referenceIndex);
			}
		}
	}

	/**
	 * A reference is an entry id in full mode and an entry position otherwise; a link whose target
	 * is not found is left as it is.
	 */
	private void resolvePendingLinks() {
		for( EntryLink rel : pendingLinks ) {
			Entry other = null;
			if( lexicon.isFullMode() ) {
				other = lexicon.findEntryById(rel.getRef());
			} else {
				int ix = StringUtils.toInt(rel.getRef());
				other = lexicon.getEntry(ix);
			}
			if( other != null ) {
				switch(rel.getKind()) {
					// Kind 1 comes from a "subentry" relation and kind 2 from a
					// "_component-lexeme" relation, set in startRelation.
					case 1:
						// "subentry": the referenced entry belongs under the owning entry
						other.setMainEntry(rel.getMainEntry());
						rel.setSubEntry(other);
						break;
					case 2:
						// "_component-lexeme": the owning entry belongs under the referenced one
						rel.getSubEntry().setMainEntry(other);
						rel.setMainEntry(other);
						// Adds the matching subentry link to the main entry, carrying the same
						// traits, unless that entry already lists this subentry, so both sides
						// show the tie.
						if( !other.hasSubentry(rel.getSubEntry()) ) {
							EntryLink reverseLink = new EntryLink(rel.getSubEntry().getGuid(), rel.getMainEntry(), rel.getSubEntry(), 1);
							reverseLink.setType("subentry");
							reverseLink.setTraits(rel.getTraits());
							other.getFieldsAfter().add(reverseLink);
						}
						break;
				}
			}
		}
	}
	
	/**
	 * Closing an element clears its holder so that later siblings don't attach to it; closing an
	 * entry marks it complete, and closing a sense lets the lexicon fill that sense's glosses.
	 */
	@Override
	protected void onEndElement(String name, String qName) {
		LiftElement element = LiftElement.fromName(name);
		switch(element) {
			case ENTRY:
				if( currentEntry != null ) {
					currentEntry.setComplete(true);
					currentEntry = null;
				}
				break;
			case SENSE:
				if( currentSense != null ) {
					lexicon.fillGlosses(currentEntry, currentSense);
					currentSense = null;
				}
				break;
			case EXAMPLE:
				currentExample = null;
				break;
			case RELATION:
				currentRelation = null;
				break;
			case VARIANT:
				currentVariant = null;
				break;
			case FIELD:
				currentField = null;
				break;
			case TEXT:
				// The qName argument is taken as the pending text of the element and routed while
				// the window still shows the text element's context.
				processText(qName);
				break;
			case SPAN:
				text += qName;
				text += "</span>";
				// Clears the characters just used, so the text after the span is not added twice.
				clearCharacters();
				break;
			case NOTE:
				currentNote = null;
				break;
			case PRONUNCIATION:
				currentPronunciation = null;
				break;
			case REVERSAL:
				currentReversal = null;
				break;
			default:
				break;
		}
		// Shifts the ancestor window back down by one; the deepest slot gets the ancestor kept above
		// the window.
		currentElement = parentElement;
		parentElement = ancestorElement;
		ancestorElement = ancestor2Element;
		// Each pop matches the push made when this element started, so the stack stays balanced
		// for nested elements.
		ancestor2Element = outerElements.pop();
	}

	@Override
	protected void onStartElement(String name, Attributes attrs) {
		String attribute;
		String langAttr = null;
		List<EntryItem> items = null;
		// Shifts the window up before the switch, so in every case below parentElement is the
		// element that encloses the new one.
		outerElements.push(ancestor2Element);
		ancestor2Element = ancestorElement;
		ancestorElement = parentElement;
		parentElement = currentElement;
		currentElement = LiftElement.fromName(name);
		switch(currentElement) {
			case ENTRY:
				startEntry(attrs);
				break;
			case SENSE:
				startSense(attrs);
				break;
			case EXAMPLE:
				startExample(attrs);
				break;
			case GRAMMATICAL_INFO:
				// Grammatical info inside a reversal does not overwrite the sense's own value.
				if( currentSense != null && currentReversal == null ) {
					attribute = attrs.getValue("value");
					if( attribute != null ) {
						currentSense.setGrammaticalInfo(attribute);
					}
				}
				break;
			case FIELD:
				if( currentEntry != null ) {
					startField(attrs);
				}
				break;
			case RELATION:
				startRelation(attrs);
				break;
			case VARIANT:
				startVariant();
				break;
			case ILLUSTRATION:
				attribute = attrs.getValue("href");
				if( attribute != null ) {
					items = getCurrentItems();
					if( items != null ) {
						items.add(new Illustration(attribute));
					}
				}
				break;
			case MEDIA:
				attribute = attrs.getValue("href");
				if( attribute != null ) {
					attribute = StringUtils.normalizePath(attribute);
					MediaList media = null;
					if( currentExample != null ) {
						media = currentExample.getMedia();
					} else if( currentPronunciation != null ) {
						media = currentPronunciation.getMedia();
					} else {
						// Media outside an example or a pronunciation is dropped; this break
						// leaves the switch before addFile.
						break;
					}
					media.addFile(attribute);
				}
				break;
			case TRAIT:
				attribute = attrs.getValue("name");
				langAttr = attrs.getValue("value");
				// A trait needs both name and value; it attaches to the enclosing entry, sense,
				// relation or variant, and some relation and variant trait names also register a
				// field label.
				if( attribute != null && langAttr != null ) {
					Trait trait = new Trait(attribute, langAttr);
					if( parentElement == LiftElement.ENTRY && currentEntry != null ) {
						currentEntry.getTraits().add(trait);
					} else if( parentElement == LiftElement.SENSE && currentSense != null ) {
						currentSense.getTraits().add(trait);
					} else if( parentElement == LiftElement.RELATION && currentRelation != null ) {
						currentRelation.getTraits().add(trait);
						if( trait.hasValue() ) {
							if( attribute.equalsIgnoreCase("complex-form-type") ) {
								addField(FieldType.COMPLEX, trait.getValue());
							} else if( attribute.equalsIgnoreCase("variant-type") ) {
								addField(FieldType.VARIANT, trait.getValue());
							}
						}
					} else if( parentElement == LiftElement.VARIANT && currentVariant != null ) {
						currentVariant.getTraits().add(trait);
						if( trait.hasValue() && attribute.equalsIgnoreCase("paradigm") ) {
							addField(FieldType.VARIANT, trait.getValue());
						}
					}
				}
				break;
			case NOTE:
				attribute = attrs.getValue("type");
				// Notes without a type are not kept, and currentNote then is not set.
				if( attribute != null ) {
					items = getCurrentItems();
					if( items != null ) {
						items.add(currentNote = new NoteEntry(attribute));
						addField(FieldType.NOTE, attribute);
					}
				}
				break;
			case PRONUNCIATION:
				items = getCurrentItems();
				// getCurrentItems gives null outside an entry and sense, and the pronunciation is
				// then ignored.
				if( items != null ) {
					items.add(currentPronunciation = new Pronunciation());
				}
				break;
			case REVERSAL:
				if( currentSense != null ) {
					currentReversal = currentSense.getReversal();
				}
				break;
			case MAIN_ENTRY:
				langAttr = attrs.getValue("id");
				if( langAttr != null && currentEntry != null ) {
					// The main entry id is stored as a number parsed from the attribute.
					int parentId = StringUtils.parseNumber(langAttr);
					currentEntry.setMainEntryId(parentId);
				}
				break;
			case TEXT:
				text = "";
				break;
			case SPAN:
				if( attrs.getValue("class") == null ) {
					attrs.getValue(LiftElement.LANG_ATTRIBUTE);
				}
				// The characters gathered before the span join the buffer first, then a rebuilt
				// opening tag, keeping the text in order.
				text += getCharacters();
				text += openTag("span", attrs);
				break;
			case GLOSS:
				// A short language attribute selects an existing writing system by position;
				// otherwise the long attribute finds or adds a gloss writing system, and with
				// neither the gloss has none.
				langAttr = attrs.getValue(LiftElement.LANG_ATTRIBUTE_SHORT);
				if( StringUtils.isNotEmpty(langAttr) ) {
					// rövid azonosítóval megadva
					currentForm = findFormByIndex(langAttr);
				} else {
					// rövid azonosító nélkül
					langAttr = attrs.getValue(LiftElement.LANG_ATTRIBUTE);
					if( StringUtils.isNotEmpty(langAttr) ) {
						currentForm = lexicon.addWritingSystem(langAttr, WritingSystemType.GLOSS);
						currentForm.setGloss(true);
						if( !currentForm.hasFormType() ) {
							currentForm.addFormType(WritingSystemType.GLOSS);
						}
					} else {
						currentForm = null;
					}
				}
				break;
			case FORM:
				String formAttr = attrs.getValue(LiftElement.LANG_ATTRIBUTE_SHORT);
				if( StringUtils.isNotEmpty(formAttr) ) {
					// rövid azonosítóval megadva
					currentForm = findFormByIndex(formAttr);
				} else {
					String longAttr = attrs.getValue(LiftElement.LANG_ATTRIBUTE);
					if( StringUtils.isNotEmpty(longAttr) ) {
						// Forms of lexical units, citations and examples use a vernacular writing
						// system, reusing a known one and marking it vernacular if it is not
						// registered yet; other forms inside an entry use a gloss writing system.
						if( parentElement == LiftElement.LEXICAL_UNIT || parentElement == LiftElement.CITATION ||
								parentElement == LiftElement.EXAMPLE ) {
							currentForm = lexicon.findWritingSystem(longAttr);
							if( currentForm == null ) {
								currentForm = lexicon.addWritingSystem(longAttr, WritingSystemType.VERNACULAR);
							} else if( !currentForm.isRegistered() ) {
								lexicon.markVernacular(currentForm);
							}
						} else if( currentEntry != null ) {
							currentForm = lexicon.addWritingSystem(longAttr, WritingSystemType.GLOSS);
							if( !currentForm.hasFormType() && parentElement == LiftElement.TRANSLATION ) {
								currentForm.addFormType(WritingSystemType.GLOSS);
							} else if( parentElement == LiftElement.REVERSAL ) {
								currentForm.addFormType(WritingSystemType.GLOSS);
							}
						}
					} else {
						currentForm = null;
					}
				}
				break;
			default:
				break;
		}
		// Discards characters read up to this start tag, so the new element's text starts empty.
		clearCharacters();
	}

	/**
	 * A field needs a type and a list to join, and its type is registered as a custom field label.
	 */
	private void startField(Attributes attrs) {
		String type = attrs.getValue("type");
		if( type != null ) {
			List<EntryItem> items = getCurrentItems();
			if( items != null ) {
				currentField = new CustomField(type);
				items.add(currentField);
				addField(FieldType.CUSTOM_FIELD, type);
			}
		}
	}
	
	/**
	 * Entries with a dateDeleted attribute are skipped. A numeric id reuses the entry at that
	 * position, clearing its lexical unit and storing the id as its guid; a read-only entry is
	 * skipped, and any other id adds a new entry. Only a positive integer order is applied.
	 */
	private void startEntry(Attributes attrs) {
		boolean notDeleted = StringUtils.isEmpty(attrs.getValue("dateDeleted"));

		if( notDeleted ) {
			String id = attrs.getValue("id");
			if( StringUtils.isNumeric(id) ) {
				int ix = Integer.parseInt(id);
				currentEntry = lexicon.getEntry(ix);
			} else {
				currentEntry = null;
			}

			if( currentEntry == null ) {
				currentEntry = lexicon.addEntry(id);
			} else if( currentEntry.isReadOnly() ) {
				currentEntry = null;
			} else {
				currentEntry.setGuid(id);
				currentEntry.getLexicalUnit().clear();
			}

			if( currentEntry != null ) {
				String ordering = attrs.getValue("order");
				if( ordering != null ) {
					try {
						int order = Integer.parseInt(ordering);
						if( order > 0 ) {
							currentEntry.setOrder(order);
						}
					} catch(NumberFormatException e) {
					}
				}
			}
			// Reset even for a skipped entry, so sense counting always starts over.
			senseIndex = 0;
		}
	}

	private void startExample(Attributes attrs) {
		if( currentSense != null ) {
			currentExample = currentSense.addExample();
		}
	}
	
	/**
	 * Senses already in a reused entry are reused by position, with their main items cleared;
	 * extra ones are added to both the entry and the lexicon. A lone sense has no number, but when
	 * a second one starts the first becomes "1" and the second "2", since senseIndex is 1 on entry
	 * and 2 after the increment.
	 */
	private void startSense(Attributes attrs) {
		if( currentEntry != null ) {
			if( senseIndex > 0 ) {
				currentEntry.getSense(0).setNumber("1");
			}
			if( currentEntry.getSenses().size() > senseIndex ) {
				currentSense = currentEntry.getSense(senseIndex);
				currentSense.getMainItems().clear();
			} else {
				currentSense = currentEntry.addSense();
				lexicon.getSenses().add(currentSense);
			}
			String id = attrs.getValue("id");
			if( id != null ) {
				currentSense.setId(id);
			}
			if( ++senseIndex > 1 ) {
				currentSense.setNumber(Integer.toString(senseIndex));
			}
		}
	}

	/**
	 * Every variant also registers the "(Default)" variant label.
	 */
	private void startVariant() {
		List<EntryItem> items = getCurrentItems();
		if( items != null ) {
			items.add(currentVariant = new Variant());
			addField(FieldType.VARIANT, "(Default)");
		}
	}

	/**
	 * Subentry and component relations become queued entry links, kind 1 with the current entry as
	 * main entry and kind 2 with it as subentry; any other type becomes a cross reference right
	 * away. Types are compared ignoring case, and both type and ref are needed.
	 */
	private void startRelation(Attributes attrs) {
		String type = attrs.getValue("type");
		String refId = attrs.getValue("ref");
		EntryLink rel = null;
		
		if( type != null && refId != null ) {
			List<EntryItem> items = getCurrentItems();

			if( items != null ) {
				if( type.equalsIgnoreCase("subentry") ) {	
					rel = new EntryLink(refId, currentEntry, null, 1);
				} else if( type.equalsIgnoreCase("_component-lexeme") ) {
					rel = new EntryLink(refId, null, currentEntry, 2);
				} else {
					currentRelation = new CrossReference(refId, type);
					items.add(currentRelation);
					addField(FieldType.RELATION, type);
					return;
				}
				rel.setType(type);
				items.add(rel);
				pendingLinks.add(rel);
				currentRelation = rel;
			}
		}
	}

}
