package dictionary.service;

import app.service.AppService;

/**
 * The dictionary's service.
 */
public class DictionaryService extends AppService {
}
