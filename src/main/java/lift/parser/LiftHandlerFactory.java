/*
 * Builds a LiftEntryHandler per parse, giving it the factory's lexicon and keepOriginal flag.
 */
package lift.parser;

import index.Lexicon;
import xml.DataFileHandler;
import xml.BaseHandlerFactory;

public class LiftHandlerFactory extends BaseHandlerFactory {

	private Lexicon lexicon;
	private boolean keepOriginal = false;
	
	public LiftHandlerFactory() {
		super();
	}

	public void setLexicon(Lexicon lex) {
		lexicon = lex;
	}
	
	@Override
	protected DataFileHandler createHandler() {
		LiftEntryHandler handler = new LiftEntryHandler();
		// setLexicon must run before parsing, since each handler gets the lexicon only when it is
		// created.
		handler.setLexicon(lexicon);
		handler.setKeepOriginal(keepOriginal);
		return handler;
	}

}
