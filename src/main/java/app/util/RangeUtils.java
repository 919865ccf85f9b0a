/*
 * Computes the last value reached when stepping from start toward an inclusive end by a fixed
 * step, using modular arithmetic instead of a loop.
 */
package app.util;

/**
 * Helpers for computing the last element of an int progression.
 */

public final class RangeUtils {

    public static final int getProgressionLast(int start, int endInclusive, int step) {
        if(step > 0) {
            // E.g. start 0, end 10, step 3 gives 10 minus 1, which is 9. A start at or past the
            // end returns the end itself.
            return start >= endInclusive ? endInclusive : endInclusive - stepDistance(endInclusive, start, step);
        } else if(step < 0) {
            return start <= endInclusive ? endInclusive : endInclusive + stepDistance(start, endInclusive, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    /**
     * Reducing each side before subtracting keeps the difference within int range.
     */
    private static final int stepDistance(int a, int b, int modulus) {
        int aMod = positiveMod(a, modulus);
        int bMod = positiveMod(b, modulus);
        return positiveMod(aMod - bMod, modulus);
    }

    private static final int positiveMod(int value, int modulus) {
        int remainder = value % modulus;
        // Java's % keeps the sign of the value, so -7 % 3 is -1, which is shifted up to 2.
        return remainder>= 0 ? remainder : remainder + modulus;
    }
}
