/*
 * Pairs a sense position with the target a field moves to; the position is fixed at construction
 * and only the target can change later.
 */
package app.style;

public class MoveRule {

    private SensePosition position;
    private MoveTarget moveTarget;

    public MoveRule(SensePosition position, MoveTarget moveTarget) {
        this.position = position;
        this.moveTarget = moveTarget;
    }

    public MoveTarget getMoveTarget() {
        return moveTarget;
    }

    public SensePosition getPosition() {
        return position;
    }

    public void setMoveTarget(MoveTarget moveTarget) {
        this.moveTarget = moveTarget;
    }

}
