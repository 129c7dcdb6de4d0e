/*
 * Supplies the model nodes that a zoom view reads, resolving each one from a single ImpactNode
 * passed in at construction. The protected getters override the AZoomNodeContext base. The piece
 * and codeur nodes come from the PrepVerifNode branch, salvo nodes come from the CalibrationNode
 * salvo list, and the trajectory and reference nodes come from the ReglageNode motion branch. The
 * signal form for each salvo comes from the application layout. getAmpRefNode builds one computed
 * amplitude-reference node per salvo id and keeps it in a map, so later calls reuse it.
 */
package priroVio.presenter.inspection;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionReferencesNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.presenter.AZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

import java.util.HashMap;
import java.util.Map;

public class AcquisitionZoomNodeContext extends AZoomNodeContext implements IZoomNodeContext
{
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /** IZoomNodeContext */

    @Override
    public ImpactNode getImpactNode()
    {
        return impactNode;
    }

    /**
     * Root node that every getter walks down from. It is set once in the constructor and never
     * replaced.
     */
    private final ImpactNode impactNode;

    public AcquisitionZoomNodeContext(ImpactNode impactNode) { this.impactNode = impactNode; }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected PieceParametriqueNode getPieceNode()
    {
        return this.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }

    @Override
    protected CodeurNode getCodeurNode() { return this.getImpactNode().getPrepVerifNode().getCodeurNode(); }

    @Override
    protected RafaleNode getRafaleNode(int salvoId)
    {
        // Looks up the salvo at index salvoId in the calibration salvo list by Rafale.class and
        // casts the result to RafaleNode.
        return (RafaleNode) this.getImpactNode()
            .getCalibrationNode()
            .getRafalesNode()
            .getListRafaleNode()
            .getNodeAt(Rafale.class, salvoId);
    }

    @Override
    protected MotionTrajectoryNode getTrajectoryNode()
    {
        return this.getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
    }

    /**
     * Shared by the specimen, group and transducer reference getters, so all three resolve through
     * the same MotionReferencesNode path.
     */
    private MotionReferencesNode getReferencesNode()
    {
        return this.getImpactNode().getReglageNode().getMotionNode().getReferencesNode();
    }

    @Override
    protected SpecimenReferenceNode getSpecimenReferenceNode()
    {
        return this.getReferencesNode().getSpecimenReferenceNode();
    }

    @Override
    protected GroupReferenceNode getGroupReferenceNode() { return this.getReferencesNode().getGroupReferenceNode(); }

    @Override
    protected ATransducerReferenceNode<?> getTransducerReferenceNode(TransducerNode transducerNode)
    {
        // The transducer reference is looked up in a map keyed by the given transducer node, not
        // by index.
        return this.getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public IRONode<EnumSignalForm> getSignalFormNode(int salvoId)
    {
        // The signal form uses the same salvoId index, but it is read from the application layout
        // list and not from the calibration salvo.
        return this.getImpactNode()
            .getApplicationNode()
            .getFamilleAppNode()
            .getLayoutAcquisitionNode()
            .getEnumSignalFormListNode()
            .getNodeAt(EnumSignalForm.class, salvoId);
    }

    /**
     * Cache of amplitude-reference nodes keyed by salvo id. Entries are added on first request and
     * never removed here.
     */
    private final Map<Integer, IRONode<Double>> ampRefNodeMap = new HashMap<>();

    @Override
    public IRONode<Double> getAmpRefNode(int salvoId)
    {
        // computeIfAbsent runs the builder only on the first request for a salvo id. For example,
        // two calls to getAmpRefNode(2) return the same node instance.
        return ampRefNodeMap.computeIfAbsent(salvoId, key -> {
            RafaleNode rafaleNode = this.getRafaleNode(salvoId);
            // The firmware properties node is fetched from the global context once, when the
            // salvo's node is built, and is then captured by the computed node.
            IRONode<IHALFirmwareProperties> fwPropertiesNode =
                DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();

            // rafaleNode and fwPropertiesNode are passed as the nodes that this computed value is
            // built from.
            return new AComputeNode<Double>(Double.class, rafaleNode, fwPropertiesNode)
            {
                @Override
                protected Double computePropertyValue()
                {
                    IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
                    // With no firmware properties available, the reference amplitude falls back to
                    // 1.0.
                    if (fwProperties == null) return 1.0;
                    switch (fwProperties.type())
                    {
                        // Standard firmware: a mono salvo uses the generic conv amplitude
                        // reference, and any other salvo uses the PA sum reference.
                        case EHALFwStandardProperties:
                            if (ImpactTools.isMono(rafaleNode.getValue()))
                                return fwProperties.asFwGenericProperties().getConvAmplitudeRefValue();
                            else
                                return fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue();
                        // TFM firmware: a PCI salvo derives its reference from the salvo itself
                        // through ImpactTools.computeAmpRef, widened to double; any other salvo
                        // uses the firmware TFM reference.
                        case EHALFwTFMProperties:
                            if (ImpactTools.isPCI(rafaleNode.getValue()))
                                return (double) ImpactTools.computeAmpRef(rafaleNode.getValue());
                            else
                                return fwProperties.asFwTFMProperties().getTFMAmplitudeRefValue();
                        case EHALFwATFMProperties:
                            return fwProperties.asFwATFMProperties().getATFMAmplitudeRefValue();
                        // Any firmware type without a case here throws, so a new firmware type
                        // needs its own branch.
                        default:
                            throw new UnsupportedOperationException();
                    }
                }
            };
        });
    }

    /**
     * Returns the node from NodeFactory.getOneConstNode for every salvo id; salvoId is not used.
     */
    @Override
    public IRONode<Double> getDynamicNode(int salvoId) { return NodeFactory.getInstance().getOneConstNode(); }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

}
