/*
 * Builds the 3D state of a single-element circular cutting. The state holds the reference frame
 * permuted by (Yi, X), two equal radii of half the diameter and a height of one fifth of the
 * diameter. The node recomputes when the frame, the diameter, or the wedge's gap, roof angle or
 * squint changes.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer.decoupage;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.DecMonoCirculaireNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.math.geom3d.AxeOrientation3D;
import fr.pelnenia.math.geom3d.Permutation3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMonoEllipseState;

public final class V3DDecoupageMonoEllipseStateNode extends AV3DImpactStateNode<V3DDecoupageMonoEllipseState> {
    //#########################
    //#     ATTRIBUTES        #
    //#########################
    private final IRONode<Repere3D> referenceNode;

    private final DecMonoCirculaireNode decoupageNode;

    //#########################
    //#     CONSTRUCTOR        #
    //########################
    public V3DDecoupageMonoEllipseStateNode(
            IActivity activity,
            IV3DImpactContext context,
            Registerer<IV3DStateNode<?>> stateNodeRegisterer,
            IRONode<Repere3D> referenceNode,
            TransducerNode transducerNode) {
        super(activity, context, stateNodeRegisterer);
        this.referenceNode = referenceNode;
        // Reads the circular sub-node of the mono cutting; its value is null when no circular
        // cutting is set, which computeState checks.
        this.decoupageNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoCirculaireNode();
        addDependency(referenceNode);
        addDependency(this.decoupageNode.getDiametreNode());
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
    protected V3DDecoupageMonoEllipseState computeState() {
        final Repere3D reference = this.referenceNode.getValue();
        final DecMonoCirculaire decoupage = this.decoupageNode.getValue();
        // Without a circular cutting value, no state is produced and null is returned.
        if (decoupage == null)
            return null;
        final double diameter = decoupage.getDiametre();
        // Height scales with size; for example, a diameter of 10 gives radii of 5 and a height of
        // 2.
        final double height = diameter * 0.2;
        // The frame is permuted with (Yi, X) before being handed on, as in the rectangle node;
        // equal radii make the shape a circle.
        return new V3DDecoupageMonoEllipseState(reference
                .permute(new Permutation3D(AxeOrientation3D.Yi, AxeOrientation3D.X))
                ,diameter/2.0,diameter/2.0,height);
    }
}
