/*
 * Renders the repository's default entry as HTML into the fragment's display, using the
 * application's dictionary and the device language. The dictionary is fetched once from the
 * application and cached, and it also serves as the Book this content fragment shows.
 */
package app.browse;

import java.util.Locale;

import app.text.Book;
import app.home.HomeApplication;
import app.home.Repository;
import app.ui.base.ContentFragment;
import index.Lexicon;

/**
 * Built-in main fragment. 
 */
public class MainFragment extends ContentFragment {

    private Lexicon dictionary;

    private String currentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private Repository getRepository() {
        HomeApplication application;
        application = (HomeApplication) getActivity().getApplicationContext();
        return application.getRepository();
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected void loadContent() {
        // Both the default id and the entries come from the repository reached through the
        // activity, so loading needs an attached activity.
        String id = getRepository().getDefaultId();

        String html = getRepository().loadEntries(getDictionary(), currentLanguage()).render(id);
        getDisplay().loadHtml(html);
    }

    protected Lexicon getDictionary() {
        if (dictionary == null) {
            HomeApplication application;
            application = (HomeApplication) getActivity().getApplicationContext();
            dictionary = application.getDictionary();
        }
        return dictionary;
    }

    @Override
    protected Book getBook() {
        return getDictionary();
    }

}
