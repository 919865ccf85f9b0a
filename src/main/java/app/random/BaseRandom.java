package app.random;

/**
 * A source of random numbers; subclasses say where the numbers come from.
 */
public abstract class BaseRandom {
    /**
     * Each call gives the next number from the subclass's source.
     */
    public abstract int nextValue();
}
