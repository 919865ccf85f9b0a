package app.events;

/**
 * The access events of a session; AccessConfig holds one.
 */
public class EventRecorder {
}
