/*
 * Produces nextValue as the full-range nextInt of a Random that subclasses supply.
 */
package app.random;

import java.util.Random;

abstract public class RandomSource extends BaseRandom {
    @Override
    public int nextValue() {
        return random().nextInt();
    }

    abstract public Random random();
}
