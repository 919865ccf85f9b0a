package app.activity;

import app.service.AppService;

/**
 * An activity that holds the app's service; subclasses say which service that is.
 */
public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    private AppService service;

    public abstract AppService createService();

    /**
     * Creates the service on first call and returns the same one after; the check is not
     * synchronized.
     */
    public AppService getService() {
        if (service == null)
            service = createService();
        return service;
    }
}
