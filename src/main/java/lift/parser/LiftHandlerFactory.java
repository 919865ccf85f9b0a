package lift.parser;

import index.IndexBuilder;
import xml.BaseActivity;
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
	protected BaseActivity createHandler() {
		LiftEntryHandler form = new LiftEntryHandler();
		form.setLexicon(lexicon);
		form.setKeepOriginal(keepOriginal);
		return form;
	}

}
