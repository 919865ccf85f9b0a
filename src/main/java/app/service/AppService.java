package app.service;

/**
 * A service that an activity of the app holds for the length of its life.
 */
public abstract class AppService {
}
