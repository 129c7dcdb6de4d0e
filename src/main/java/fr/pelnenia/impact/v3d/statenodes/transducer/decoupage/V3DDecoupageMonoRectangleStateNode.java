/*
 * Builds the 3D state of a single-element rectangular cutting. The state holds the reference frame
 * permuted by (Yi, X), the cutting's length and width, and a height of one fifth of the smaller
 * side. The node recomputes when the frame, the length, the width, or the wedge's gap, roof angle
 * or squint changes.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer.decoupage;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.DecMonoRectangleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.math.geom3d.AxeOrientation3D;
import fr.pelnenia.math.geom3d.Permutation3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMonoRectangleState;

public final class V3DDecoupageMonoRectangleStateNode  extends AV3DImpactStateNode<V3DDecoupageMonoRectangleState> {
    //#########################
    //#     ATTRIBUTES        #
    //#########################
    private final IRONode<Repere3D> referenceNode;

    private final DecMonoRectangleNode decoupageNode;

    //#########################
    //#     CONSTRUCTOR        #
    //########################
    public V3DDecoupageMonoRectangleStateNode (
            IActivity activity,
            IV3DImpactContext context,
            Registerer<IV3DStateNode<?>> stateNodeRegisterer,
            IRONode<Repere3D> referenceNode,
            TransducerNode transducerNode) {
        super(activity, context, stateNodeRegisterer);
        this.referenceNode = referenceNode;
        // Reads the rectangular sub-node of the mono cutting; its value is null when no
        // rectangular cutting is set, which computeState checks.
        this.decoupageNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoRectangleNode();
        addDependency(referenceNode);
        addDependency(this.decoupageNode.getLongueurNode());
        addDependency(this.decoupageNode.getLargeurNode());
        // The wedge nodes are dependencies only: computeState reads none of them, but a change in
        // any of them still triggers a recompute.
        addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode());
        addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getGapNode());
        addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getRoofAngleNode());
        addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getSquintNode());
    }

    //#########################
    //#     COMPUTE        #
    //#########################
    @Override
    protected V3DDecoupageMonoRectangleState computeState() {
        final Repere3D reference = this.referenceNode.getValue();
        final DecMonoRectangle decoupage = this.decoupageNode.getValue();
        // Without a rectangular cutting value, no state is produced and null is returned.
        if (decoupage == null)
            return null;
        final double length = decoupage.getLongueur();
        final double width = decoupage.getLargeur();
        // The height follows the smaller side; for example, a length of 12 and a width of 8 give
        // 0.2·8 = 1.6.
        final double height = Math.min(length, width)*0.2;
        // The frame is permuted with (Yi, X) as in the ellipse node, while length and width are
        // passed on unchanged in that order.
        return new V3DDecoupageMonoRectangleState(reference
                .permute(new Permutation3D(AxeOrientation3D.Yi, AxeOrientation3D.X))
                ,length,width,height);
    }
}
