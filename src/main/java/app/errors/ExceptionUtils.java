package app.errors;

public class ExceptionUtils {
    /** Attaches a later failure to the first one, so the first stays the one thrown. */
    public static void addSuppressed(Throwable cause, Throwable suppressed) {
        // A throwable cannot suppress itself: Throwable.addSuppressed throws
        // IllegalArgumentException for that.
        if (cause != suppressed)
            cause.addSuppressed(suppressed);
    }
}
