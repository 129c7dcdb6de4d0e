/*
 * Works out how many reflected copies of the specimen to show, and gives out one specimen state
 * node for each reflection index. The constructor takes the geometry, reflection-settings,
 * balayage and transducer nodes from the context and registers them, or some of their children, as
 * dependencies. computeState returns a count of 0, 1 or the configured skip count. getStateNode
 * wraps a reflection reference node for the index in a plain V3DSpecimenStateNode.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.V3DSpecimenReflexionReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenReflexionState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 *
 * Implementation of {@link IV3DSpecimenReflexionStateNode}.
 */
public class V3DSpecimenReflexionStateNode extends AV3DImpactStateNode<V3DSpecimenReflexionState> implements IV3DSpecimenReflexionStateNode {

    /**
     * Used only to build the per-index reference nodes and to register its parallelepiped child;
     * its value never enters computeState.
     */
    private final GeometrieNode geometrieNode;
    private final BalayageNode<Balayage> balayageNode;
    private final IRONode<ImpactTools.Trajets3DReflexionSettings> trajets3DReflexionSettingsNode;
    private final TransducerNode transducerNode;

    /**
     * Creates a {@link V3DSpecimenReflexionStateNode}.
     *
     * @param callerActivity The caller activity.
     * @param context The Impact V3D context.
     * @param stateNodeRegisterer The V3D state node registerer.
     */
    public V3DSpecimenReflexionStateNode(IActivity callerActivity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
        super(callerActivity, context, stateNodeRegisterer);
        this.geometrieNode = context.getPieceNode().getGeometrieNode();
        this.trajets3DReflexionSettingsNode = context.getTrajets3DReflexionSettingsNode();
        // Reached through the calibration chain of the rafale that the context reports as selected
        // when this node is built.
        this.balayageNode = context.getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        this.transducerNode = context.getSelectedTransducerNode();
        addDependency(this.geometrieNode.getParallelepipedeNode());
        addDependency(this.trajets3DReflexionSettingsNode);
        addDependency(this.balayageNode);
        addDependency(this.balayageNode.getFTPNode());
        addDependency(this.transducerNode.getSondeNode().getConfigurationSondeNode());
        addDependency(this.transducerNode.getSondeNode().getDecoupageNode());
    }

    @Override
    public IV3DSpecimenStateNode getStateNode(int reflexionIndex) {
        // Each call builds a new reference node and a new state node; nothing is cached, so two
        // calls with the same index give different instances.
        IV3DReferenceNode referenceNode = new V3DSpecimenReflexionReferenceNode(getActivity(), reflexionIndex, this.geometrieNode);
        return new V3DSpecimenStateNode(getActivity(), getContext(), getStateNodeRegisterer(), referenceNode);
    }

    @Override
    protected V3DSpecimenReflexionState computeState() {
        ImpactTools.Trajets3DReflexionSettings trajets3DReflexionSettings = this.trajets3DReflexionSettingsNode.getValue();
        // A non-zero count needs mirroring enabled and a transducer selected; if either fails,
        // control falls through to the zero count.
        if (trajets3DReflexionSettings.isMirror() && this.transducerNode.getValue() != null) {
            if (this.balayageNode.getValue() != null) {
                // When the balayage has an FTP value, the count is 1 whatever the skip count is.
                // For example, with mirror on and getNbSKips() = 3, a set FTP gives 1 and a null
                // FTP gives 3.
                if (this.balayageNode.getFTPNode().getValue() != null) {
                    return new V3DSpecimenReflexionState(1);
                } else {
                    return new V3DSpecimenReflexionState(trajets3DReflexionSettings.getNbSKips());
                }
            } else if (ImpactTools.isMonoPE(this.transducerNode.getValue())) {
                // With no balayage, the skip count applies only when isMonoPE accepts the
                // transducer; any other transducer gives 0.
                return new V3DSpecimenReflexionState(trajets3DReflexionSettings.getNbSKips());
            }
        }
        // Also reached when mirroring is off or no transducer is selected.
        return new V3DSpecimenReflexionState(0);
    }
}
