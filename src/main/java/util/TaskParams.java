package util;

/**
 * Parameters handed to a background task.
 */
public class TaskParams {
}
