package lift.parser;

import index.IndexBuilder;
import xml.DataFileHandler;
import xml.BaseHandlerFactory;

/**
 * Creates one configured handler per parse, passing on the lexicon and the keep-original flag.
 */
public class LiftHandlerFactory extends BaseHandlerFactory {

	private IndexBuilder lexicon;
	private boolean keepOriginal = false;
	
	public LiftHandlerFactory() {
		super();
	}

	public void setLexicon(IndexBuilder lex) {
		lexicon = lex;
	}
	
	@Override
	protected DataFileHandler createHandler() {
		LiftEntryHandler handler = new LiftEntryHandler();
		handler.setLexicon(lexicon);
		handler.setKeepOriginal(keepOriginal);
		return handler;
	}

}
