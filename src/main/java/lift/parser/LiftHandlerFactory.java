package lift.parser;

import dictionary.Lexicon;
import xml.BaseActivity;
import xml.BaseHandlerFactory;

/**
 * Creates one configured handler per parse, passing on the lexicon and the keep-original flag.
 */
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
	protected BaseActivity createHandler() {
		LiftEntryHandler form = new LiftEntryHandler();
		form.setLexicon(lexicon);
		form.setKeepOriginal(keepOriginal);
		return form;
	}

}
