/*
 * Holds two TextRange objects created once; reset calls clear on both in place rather than
 * replacing them, so references taken from getFirst or getSecond stay current.
 */
package app.ui;

public class StatsPair {
    public StatsPair() {
        first = new TextRange();
        second = new TextRange();
        reset();
    }

    public void reset() {
        first.clear();
        second.clear();
    }

    public TextRange getSecond() {
        return second;
    }

    public TextRange getFirst() {
        return first;
    }

    public void setLabel(String pair) {
    }

    public void setWeight(double startingWeight) {
    }

    private final TextRange first;
    private final TextRange second;
}
