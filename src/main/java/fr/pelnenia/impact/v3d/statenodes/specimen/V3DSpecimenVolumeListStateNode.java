/*
 * Chooses how many volumes make up the specimen and creates a state node for any volume index
 * asked for. The count comes from the piece geometry and weld: a null state with no geometry, one
 * volume for a nozzle, a tee or a weldless piece, two for a full cylinder oriented ALONG, and
 * three otherwise. Every volume node gets the same reference node, so all volumes of one list
 * share one frame.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenVolumeListState;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 *
 * Implementation of {@link IV3DSpecimenVolumeListStateNode}.
 */
public class V3DSpecimenVolumeListStateNode extends AV3DImpactStateNode<V3DSpecimenVolumeListState> implements IV3DSpecimenVolumeListStateNode {

    /**
     * Passed on unchanged to each volume node; this class never reads its value.
     */
    private final IRONode<Repere3D> referenceNode;
    private final GeometrieNode geometrieNode;
    private final WeldNode<Weld> weldNode;

    /**
     * Creates a {@link V3DSpecimenVolumeListStateNode}.
     *
     * @param callerActivity The caller activity.
     * @param context The Impact V3D context.
     * @param stateNodeRegisterer The V3D state node registerer.
     * @param referenceNode The reference used.
     */
    public V3DSpecimenVolumeListStateNode(IActivity callerActivity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer, IRONode<Repere3D> referenceNode) {
        super(callerActivity, context, stateNodeRegisterer);
        this.referenceNode = referenceNode;
        this.geometrieNode = context.getPieceNode().getGeometrieNode();
        this.weldNode = context.getPieceNode().getWeldNode();
        // These registrations cover every node read in computeState, so a weld change alone
        // also triggers a recompute here.
        addDependency(this.geometrieNode);
        addDependency(this.geometrieNode.getCylindreExterneNode());
        addDependency(this.geometrieNode.getCylindreExterneNode().getSecteurAngulaireNode());
        addDependency(this.geometrieNode.getCylindreExterneNode().getOrientationNode());
        addDependency(this.geometrieNode.getNozzleNode());
        addDependency(this.geometrieNode.getPieceTeeWeldNode());
        addDependency(this.weldNode);
    }

    @Override
    protected V3DSpecimenVolumeListState computeState() {
        Geometrie geometrie = this.geometrieNode.getValue();
        CylindreExterne cylindre = this.geometrieNode.getCylindreExterneNode().getValue();
        Nozzle nozzle = this.geometrieNode.getNozzleNode().getValue();
        PieceTeeWeld tee = this.geometrieNode.getPieceTeeWeldNode().getValue();
        Weld weld = this.weldNode.getValue();
        // A missing geometry gives a null state, not a state with a zero count.
        if (geometrie == null) {
            return null;
        } else if (nozzle != null || tee != null || weld == null) {
            return new V3DSpecimenVolumeListState(1);
        } else if (cylindre != null && cylindre.getSecteurAngulaire() == 360 && cylindre.getOrientation() == EnumOrientation.ALONG) {
            return new V3DSpecimenVolumeListState(2);
        } else {
            return new V3DSpecimenVolumeListState(3);
        }
    }

    @Override
    public IV3DSpecimenVolumeStateNode getStateNode(int volumeIndex) {
        // A new volume node is built on each call, and the index is not checked against the
        // computed count.
        return new V3DSpecimenVolumeStateNode(getActivity(), getContext(), getStateNodeRegisterer(), this.referenceNode, volumeIndex);
    }
}
