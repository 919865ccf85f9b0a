/*
 * Info, warning and error log hooks whose bodies do nothing; subclasses can override them.
 */
package app.ui;

public class LogSink {
    public void logInfo(String message) {}
    public void logWarning(String message) {}
    public void logError(String message) {}
}
