/*
 * Models one rafale as a node and gives access to its child nodes (gates, calibrations,
 * transducers, acquisition parameters, signal form) by property name. It also builds derived
 * nodes: compute nodes for the TCG, AVG, TOFD, mono and sweep checks and for the distance unit.
 * Other nodes pick this rafale's entry, by its property index, from lists held in the global
 * context. Each derived node is created on first request, cached in a field and returned on later
 * calls, so its dependencies are wired only once. checkCoherency refreshes the emission and
 * reception transducers from a given list by matching IDs.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.presenter.tools.navigation.IsTFMFamilyNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumAssociationRafaleMode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

public class RafaleNode extends EtapeNode<Rafale> {
    /**
     * Every field below starts null, is filled by its getter on first call and is reused
     * afterwards.
     */
    private AComputeNode<Boolean> isBalayageL0Node;
    private AComputeNode<Boolean> isTofdNode;
    private AComputeNode<Boolean> hasTCGNode;
    private AComputeNode<Boolean> hasAVGNode;
    private IRONode<Boolean> isTFMNode;
    private INode<EnumSplitGainAlgo> splitAlgoNode;
    private INode<Double> dynamicNode;
    private DoublePropertyNode acquisitionWedgeDelayNode;
    private DoublePropertyNode analysisWedgeDelayNode;

    private IRONode<Boolean> isNonConvertNode;
    private IRONode<EnumUnit> distanceUnitNode;
    private IRONode<Boolean> isMonoNode;
    private IRONode<Boolean> isMonoPENode;


    public RafaleNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<Rafale> type) {
        super(parentNode, keyProperty, type);
    }

    /**
     * Each child getter casts the node returned for a property name; the cast holds only if the
     * child built for that property is of the named node type.
     */
    public final PortesNode getPortesNode() {
        return (PortesNode) getChildNode("portes", Portes.class);
    }

    public final CalibrationAmplitudeNode<CalibrationAmplitude> getCalibrationAmplitudeNode() {
        return (CalibrationAmplitudeNode<CalibrationAmplitude>) getChildNode("calibAmplitude", CalibrationAmplitude.class);
    }

    public TransducerNode getTransducerEmissionNode()
    {
        return (TransducerNode) getChildNode("transducerEmission", Transducer.class);
    }

    public TransducerNode getTransducerReceptionNode()
    {
        return (TransducerNode) getChildNode("transducerReception", Transducer.class);
    }

    public final EnumAssociationRafaleModeNode getEnumAssociationRafaleModeNode() {
        return (EnumAssociationRafaleModeNode) getChildNode("associationRafaleMode", EnumAssociationRafaleMode.class);
    }

    public final CalibrationTirsNode<CalibrationTirs> getCalibrationTirsNode() {
        return (CalibrationTirsNode<CalibrationTirs>) getChildNode("calibTirs", CalibrationTirs.class);
    }

    public final RafaleParamAcqNode getRafaleParamAcqNode() {
        return (RafaleParamAcqNode) getChildNode("rafaleParamAcq", RafaleParamAcq.class);
    }

    /**
     * For each transducer in the list whose ID equals the ID of the current emission or reception
     * transducer, that list entry replaces the current value. With several matches the last one
     * wins, and an empty list changes nothing. Both current transducer values must be non-null,
     * and every list entry needs a non-null ID, since equals is called on it.
     */
    public final void checkCoherency(final List<Transducer> transducers) {
        for (final Transducer transducer : transducers) {
            if (transducer.getTransducerID().equals(getTransducerEmissionNode().getValue().getTransducerID())) {
                getTransducerEmissionNode().setValue(transducer);
            }

            if (transducer.getTransducerID().equals(getTransducerReceptionNode().getValue().getTransducerID())) {
                getTransducerReceptionNode().setValue(transducer);
            }
        }
    }

    public AComputeNode<Boolean> getHasTCGNode() {
        // Recomputed on changes of the amplitude calibration, the size of its DAC curve list, its
        // on flag and the DAC display mode.
        if (hasTCGNode == null) {
            hasTCGNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    return ImpactCalibrationTools.hasTCG(getCalibrationAmplitudeNode().getValue());
                }
            };
            hasTCGNode.addDependency(getCalibrationAmplitudeNode());
            hasTCGNode.addDependency(getCalibrationAmplitudeNode().getDacNode().getCurvesNode().getSizeNode());
            hasTCGNode.addDependency(getCalibrationAmplitudeNode().getOnNode());
            hasTCGNode.addDependency(getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode());
        }
        return hasTCGNode;
    }

    public AComputeNode<Boolean> getHasAVGNode() {
        // Same pattern as the TCG node, but it listens to the amplitude calibration, its on flag
        // and the AVG reference.
        if (hasAVGNode == null) {
            hasAVGNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    return ImpactCalibrationTools.hasAVG(getCalibrationAmplitudeNode().getValue());
                }
            };
            hasAVGNode.addDependency(getCalibrationAmplitudeNode());
            hasAVGNode.addDependency(getCalibrationAmplitudeNode().getOnNode());
            hasAVGNode.addDependency(getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getAVGNode().getCalibrationAVGRefNode());
        }
        return hasAVGNode;
    }

    public IRONode<Boolean> getIsTfmNode() {
        // Created on first call by wrapping this rafale in an IsTFMFamilyNode.
        if(isTFMNode==null) {
            isTFMNode = new IsTFMFamilyNode(this);
        }

        return isTFMNode;
    }

    public INode<EnumSplitGainAlgo> getSplitAlgoNode() {
        // The split gain algorithms sit in one list shared by the acquisition layout; this node
        // selects the entry at this rafale's property index.
        if (splitAlgoNode == null) {
            final ListPropertyNode<EnumSplitGainAlgo> listNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getEnumSplitGainAlgoNode();
            splitAlgoNode = new EnumSplitGainAlgoNode(listNode, getPropertyIndexNode(), EnumSplitGainAlgo.class);
        }

        return splitAlgoNode;
    }

    /**
     * As for the split algorithm, the dynamic is the element of a shared layout list at this
     * rafale's property index.
     */
    public INode<Double> getDynamicNode() {
        if (dynamicNode == null) {
            final ListPropertyNode<Double> dynamicListNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getDynamicListNode();
            dynamicNode = new DoublePropertyNode(dynamicListNode, getPropertyIndexNode(), Double.class);
        }
        return dynamicNode;
    }

    /**
     * The acquisition delay comes from the time delay list of the motion settings, and the
     * analysis delay below from the layout offset's list. Both are indexed by this rafale's
     * property index, so the same rafale reads the same position in each list.
     */
    public DoublePropertyNode getAcquisitionWedgeDelayNode() {
        if (acquisitionWedgeDelayNode == null) {
            final ListPropertyNode<Double> wedgeDelayListNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTimeDelayListNode();
            acquisitionWedgeDelayNode = new DoublePropertyNode(wedgeDelayListNode, getPropertyIndexNode(), Double.class);
        }
        return acquisitionWedgeDelayNode;
    }

    public DoublePropertyNode getAnalysisWedgeDelayNode() {
        if (analysisWedgeDelayNode == null) {
            final ListPropertyNode<Double> wedgeDelayListNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getOffsetNode().getTimeDelayListNode();

            analysisWedgeDelayNode = new DoublePropertyNode(wedgeDelayListNode, getPropertyIndexNode(), Double.class);
        }
        return analysisWedgeDelayNode;
    }

    public IRONode<Boolean> getNonConvertNode()
    {
        if (isNonConvertNode == null)
        {
            // The TOFD conversion node and the A-scan unit preference are passed as dependencies,
            // so the result follows both.
            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class, this, this.getCalibrationTirsNode().getCalibrationTofdConvNode(), DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode()) {
                @Override
                protected Boolean computePropertyValue() {
                    // A TOFD conversion calibration that is set, or a TOF A-scan unit, means
                    // distances are not converted.
                    final boolean tofd = getCalibrationTirsNode().getCalibrationTofdConvNode().getValue()!=null;
                    final boolean tof =  DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF ;
                    return tofd || tof;
                }
            };
            isNonConvertNode = result;
        }
        return isNonConvertNode;
    }

    public IRONode<EnumUnit> getDistanceUnitNode() {
        if (distanceUnitNode == null) {
            distanceUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this, getNonConvertNode(), DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode()) {
                @Override
                protected EnumUnit computePropertyValue() {
                    // Depends on the non-convert node and the unit preference. With a TOF A-scan
                    // unit the result is MICROSECONDS whatever distance unit is preferred; it is
                    // the same when the unit preference is MICROSECONDS.
                    if (getNonConvertNode().getValue() || DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue() == EnumUnit.MICROSECONDS) {
                        return EnumUnit.MICROSECONDS;
                    }

                    // Otherwise the preferred distance unit is read at compute time.
                    return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
                }
            };
        }

        return distanceUnitNode;
    }

    public IRONode<Boolean> getIsMonoNode() {
        if (isMonoNode == null) {
            // Depends on the emission probe's decoupage and on this rafale; an unset rafale counts
            // as not mono.
            isMonoNode = new AComputeNode<Boolean>(Boolean.class, getTransducerEmissionNode().getSondeNode().getDecoupageNode(), this) {
                @Override
                protected Boolean computePropertyValue() {
                    if (RafaleNode.this.getValue() == null) {
                        return false;
                    }
                    return ImpactTools.isMono(RafaleNode.this.getValue());
                }
            };
        }

        return isMonoNode;
    }

    public IRONode<Boolean> getIsMonoPENode() {
        if (isMonoPENode == null) {
            // Listens to the emission transducer, its decoupage and its probe configuration; no
            // transducer means not mono PE.
            final TransducerNode transducerNode = getTransducerEmissionNode();
            final DecoupageNode<Decoupage> decoupageNode = transducerNode.getSondeNode().getDecoupageNode();
            final ConfigurationSondeNode<ConfigurationSonde> configurationSondeNode = transducerNode.getSondeNode().getConfigurationSondeNode();
            isMonoPENode = new AComputeNode<Boolean>(Boolean.class, transducerNode, decoupageNode, configurationSondeNode) {
              @Override
              protected Boolean computePropertyValue() {
                final Transducer transducer = transducerNode.getValue();
                return transducer != null && ImpactTools.isMonoPE(transducer);
              }
            };
        }

        return isMonoPENode;
    }

    public IRONode<Boolean> getIsBalayageL0Node() {
        if (isBalayageL0Node == null) {
            // Recomputed when the rafale, its sweep or the electronic sweep angle changes.
            final BalayageNode<Balayage> balayageNode = getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
            final DoublePropertyNode angleNode = balayageNode.getBalayageElectroniqueNode().getAngleNode();
            isBalayageL0Node = new AComputeNode<Boolean>(Boolean.class, this, balayageNode, angleNode) {
                @Override
                protected Boolean computePropertyValue() {
                    return ImpactTools.isBalayageL0(RafaleNode.this.getValue());
                }
            };
        }

        return isBalayageL0Node;
    }

    public IRONode<Boolean> getIsTofdNode() {
        if (isTofdNode == null) {
            // Listens to this rafale and to the emission probe configuration.
            isTofdNode = new AComputeNode<Boolean>(Boolean.class, this, getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode()) {
                @Override
                protected Boolean computePropertyValue() {
                    return ImpactTools.isTOFDMode(RafaleNode.this.getValue());
                }
            };
        }

        return isTofdNode;
    }

    public EnumSignalFormNode getEnumSignalFormNode() {
        return (EnumSignalFormNode) getChildNode("enumSignalForm", EnumSignalForm.class);
    }

    /**
     * The positioning is looked up in the global rafale map, keyed by this rafale's emission
     * transducer node.
     */
    public TransducerPositionningNode getRafaleTransducerPositionningNode() {
        return getMapTransducerPositionningNode().getElementNode(getTransducerEmissionNode());
    }

    private MapTransducerPositionningNode getMapTransducerPositionningNode(){
        return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
    }
}
