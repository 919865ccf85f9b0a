package app.style;

import java.util.ArrayList;

/**
 * Holds at most one rule per position when rules go in through addOrUpdate; addRule appends even if
 * that position already has one.
 */
public class MoveRuleList extends ArrayList<MoveRule> {

    public void addRule(SensePosition position, MoveTarget moveTarget) {
        this.add(new MoveRule(position, moveTarget));
    }

    public void addOrUpdate(SensePosition position, MoveTarget moveTarget) {
        MoveRule moveRule = findByPosition(position);

        if (moveRule == null) {
            addRule(position, moveTarget);
        } else {
            moveRule.setMoveTarget(moveTarget);
        }
    }

    /**
     * Linear scan; returns the first match, so duplicates added with addRule are shadowed.
     */
    public MoveRule findByPosition(SensePosition position) {
        for (MoveRule moveRule : this) {
            if (moveRule.getPosition() == position) {
                return moveRule;
            }
        }
        return null;
    }

    public MoveTarget getMoveTarget(SensePosition position) {
        MoveRule moveRule = findByPosition(position);
        // Missing rule means no move, so callers never get null here.
        return (moveRule != null) ? moveRule.getMoveTarget() : MoveTarget.NONE;
    }

}
