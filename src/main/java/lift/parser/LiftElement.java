/*
 * Maps the element names of LIFT-style XML, and shorter aliases for most of them, onto constants,
 * so the parser can switch on element kinds. A static table built at class load is keyed by both
 * names, and unknown names resolve to NONE.
 */
package lift.parser;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LiftElement {

	/**
	 * NONE is the fallback of fromName, and its own name "0" also resolves to it.
	 */
	NONE("0"),
	CITATION("citation", "c"),
	DEFINITION("definition", "d"), 
	ENTRY("entry", "e"), 
	EXAMPLE("example", "x"),
	ETYMOLOGY("etymology", "y"),
	FIELD("field", "z"),
	FORM("form", "f"),
	GLOSS("gloss", "g"),
	GRAMMATICAL_INFO("grammatical-info", "h"),
	ILLUSTRATION("illustration", "i"),
	LEXICAL_UNIT("lexical-unit", "l"),
	LABEL("label"),
	LIFT("lift"), 
	MAIN_ENTRY("main-entry", "m"),
	MEDIA("media", "md"), 
	NOTE("note", "n"),
	PRONUNCIATION("pronunciation", "p"),
	RELATION("relation", "r"),
	REVERSAL("reversal", "q"),
	SENSE("sense", "s"), 
	SPAN("span"),
	TEXT("text", "t"), 
	TRAIT("trait", "tr"),
	TRANSLATION("translation", "a"),
	VARIANT("variant", "v");
	
	public static String LANG_ATTRIBUTE = "lang";
	public static String LANG_ATTRIBUTE_SHORT = "l";

	private final String xmlName;
	private final String shortName;
	/**
	 * Holds every constant under its full name and, where it differs, its short name, so "sense"
	 * and "s" both give SENSE.
	 */
	private static final Map<String, LiftElement> lookup = new HashMap<String, LiftElement>();

	static {
		for( LiftElement element : EnumSet.allOf(LiftElement.class) ) {
			lookup.put(element.getXmlName(), element);
			// Constants built with one name have an equal short name, so they get a single entry.
			if( !element.getXmlName().equals(element.getShortName()) ) {
				lookup.put(element.getShortName(), element);
			}
		}
	}
	
	private LiftElement(String xmlName) {
		this.xmlName = xmlName;
		this.shortName = xmlName;
	}

	private LiftElement(String xmlName, String shortName) {
		this.xmlName = xmlName;
		this.shortName = shortName;
	}

	public String getShortName() {
		return shortName;
	}

	public String getXmlName() {
		return xmlName;
	}

	/**
	 * Never returns null: a null label or one in neither name set gives NONE.
	 */
	public static LiftElement fromName(String label) {
		LiftElement key = null;
		if( label != null ) {
			key = lookup.get(label);
		}
		return key != null ? key : LiftElement.NONE;
	}
}
