/*
 * Runs the advanced-trajectory base context for acquisition, pairing it with a MotionContext built
 * from the same motion and codeur nodes, which it also returns as its motion context.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;

/**
 * Advanced trajectory Acquisition context.
 *
 */
public class AdvancedTrajectoryAcqContext extends AdvancedTrajectoryBaseContext {

    private final MotionContext motionContext;

    public AdvancedTrajectoryAcqContext(final MotionNode motionNode, final CodeurNode codeurNode) {
        super(motionNode, codeurNode);
        this.motionContext = new MotionContext(motionNode, codeurNode);
    }

    @Override
    public void entry() {
        // The motion context is entered before the base context; validate and undo only reach the
        // base context.
        this.motionContext.entry();
        super.entry();
    }

    @Override
    public void validate() {
        super.validate();
    }

    @Override
    public void undo() {
        super.undo();
    }

    @Override
    protected MotionContext getMotionContext() {
        return this.motionContext;
    }
}
