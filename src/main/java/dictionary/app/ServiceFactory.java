package dictionary.app;

import app.activity.BaseActivity;
import app.service.AppService;
import dictionary.service.DictionaryService;

/**
 * Glue for your application's main BaseActivity. Must ensure your implementation
 * returns an instance of your specific "AppService" service from createService().
*/
public class ServiceFactory extends BaseActivity  {

    /**
     * Every activity built on this class gets a fresh DictionaryService from each call.
     */
    @Override
    public AppService createService() {
        return new DictionaryService();
    }

}
