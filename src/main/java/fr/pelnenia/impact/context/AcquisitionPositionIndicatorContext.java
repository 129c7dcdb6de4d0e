/*
 * Supplies the position, unit, number-format and unit-converter nodes that the acquisition
 * position display reads, taking every source node from the global context's node tree. Per-axis
 * nodes for axes 0 and 1 are built on first request and cached in maps or fields, so later calls
 * return the same node; any other index gets a shared default node. Unit nodes feed the format and
 * converter nodes. Specimen-reference positions switch on each trajectory axis type between the
 * raw axis position and a position passed through an offset converter built from the axis start
 * node. The edit-lifecycle methods all throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.ConvertedOffsetNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IncrementPositionExtractorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanningPositionExtractorNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionReferencesNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode.TrajectoryAxisType;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

/**
 * Acquisition Position Indicator context. Data aren't saved.
 *
 */
public class AcquisitionPositionIndicatorContext implements IPositionIndicatorContext {

    /**
     * Preferences supply the distance unit that millimetre axes are shown in by the unit nodes
     * built below.
     */
    public PreferencesNode getPreferencesNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode();
    }

    @Override
    public INode<Double> getAxisPositionNode(final Integer idx) {
        return DefaultContext.getGlobalContext().getAxisPositionNode(idx);
    }

    /**
     * Only axes 0 and 1 get a type-switched reference node; any other index falls back to the raw
     * global axis position. A null index throws NullPointerException when the switch unboxes it.
     */
    @Override
    public INode<Double> getSpecimenReferenceAxisPositionNode(final Integer idx) {
        INode<Double> axisPositionNode;
        switch(idx) {
            case 0:
                axisPositionNode = this.getSpecimenReferenceFirstAxisPositionNode();
                break;
            case 1:
                axisPositionNode = this.getSpecimenReferenceSecondAxisPositionNode();
                break;
            default:
                axisPositionNode = this.getAxisPositionNode(idx);
        }
        return axisPositionNode;
    }

    @Override
    public INode<Double> getCoderPositionNode(final Integer idx) {
        return DefaultContext.getGlobalContext().getCoderPositionNode(idx);
    }

    /**
     * Each call re-walks the tree from the global context, but nodes cached by this class keep
     * whatever these helpers returned at their first use.
     */
    private ImpactNode getImpactNode() {
        return DefaultContext.getGlobalContext().getImpactNode();
    }

    private MotionNode getMotionNode() {
        return this.getImpactNode().getReglageNode().getMotionNode();
    }

    private MotionReferencesNode getReferencesNode() {
        return this.getMotionNode().getReferencesNode();
    }

    private TransducersNode getTransducersNode() {
        return this.getImpactNode().getPrepVerifNode().getTransducersNode();
    }

    @Override
    public GroupReferenceNode getGroupReferenceNode() {
        return this.getReferencesNode().getGroupReferenceNode();
    }

    @Override
    public ATransducerReferenceNode<? extends TransducerReference> getTransducerReferenceNode(RafaleNode rafaleNode) {
        // The reference is looked up in the references map by the rafale's emission transducer
        // node, not by the rafale itself.
        return this.getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
    }

    @Override
    public MotionTrajectoryNode getTrajectoryNode() {
        return this.getMotionNode().getTrajectoryNode();
    }

    @Override
    public GeometrieNode getGeometrieNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
    }

    @Override
    public WeldSTSNode getWeldNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode().getWeldSTSNode();
    }

    @Override
    public CodeurMecaNode getCodeurMecaNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
    }

    public ListPropertyNode<Double> getResetPositionListNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getParametresHardNode().getResetPositionListNode();
    }

    @Override
    public IRONode<Double> getPrfNode() {
        // Reads from whichever rafale is current at call time, so a caller that keeps the returned
        // node keeps that rafale's PRF node.
        return DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode();
    }
    
    /**
     * Holds extractor nodes only for indexes 0 and 1; other indexes are never stored here.
     */
    private final Map<Integer, IRONode<IPositionExtractor>> positionExtractorNodeMap = new HashMap<Integer, IRONode<IPositionExtractor>>();
        
    /**
     * Shared fallback for every index other than 0 and 1, giving a fixed position of 0.0.
     */
    private final IRONode<IPositionExtractor> defaultPositionExtractorNode = NodeFactory.getInstance().createExternalNode(IPositionExtractor.class, new FixedPositionExtractor(0.0d), false);
    
    @Override
    public IRONode<IPositionExtractor> getPositionExtractorNode(final Integer idx) {
        IRONode<IPositionExtractor> positionExtractorNode = this.positionExtractorNodeMap.get(idx);
        // For indexes other than 0 and 1 the map stays empty, so this branch runs on each call but
        // always returns the same default node.
        if (positionExtractorNode == null) {
            switch(idx) {
                // Axis 0 scans and axis 1 indexes; each extractor is wired to the matching entry
                // (0 or 1) of the reset position list, so that list is read at those positions
                // when the extractor is first built.
                case 0:
                    // Scan
                    positionExtractorNode = new ScanningPositionExtractorNode(this.getTrajectoryNode(), this.getCodeurMecaNode(), this.getResetPositionListNode().getNodeAt(Double.class, 0));
                    this.positionExtractorNodeMap.put(idx, positionExtractorNode);
                    break;
                case 1:
                    // Indexes
                    positionExtractorNode = new IncrementPositionExtractorNode(this.getTrajectoryNode(), this.getCodeurMecaNode(), this.getResetPositionListNode().getNodeAt(Double.class, 1));
                    this.positionExtractorNodeMap.put(idx, positionExtractorNode);
                    break;
                default:
                    positionExtractorNode = this.defaultPositionExtractorNode;
            }
        }
        return positionExtractorNode;
    }
    
    /**
     * Caches unit nodes for axes 0 and 1 only.
     */
    private final Map<Integer, INode<EnumUnit>> axisUnitNodeMap = new HashMap<Integer, INode<EnumUnit>>();
    
    private final INode<EnumUnit> defaultAxisUnitNode = NodeFactory.getInstance().createExternalNode(EnumUnit.NONE);
    
    @Override
    public INode<EnumUnit> getAxisUnitNode(final Integer idx) {
        INode<EnumUnit> axisUnitNode = this.axisUnitNodeMap.get(idx);
        if (axisUnitNode == null) {
            switch(idx) {
                case 0:
                    // Both axes share the preference distance unit node, so changing that
                    // preference affects the unit of each millimetre axis at once.
                    axisUnitNode = this.createAxisUnitNode(this.getFirstAxisNode(), this.getPreferencesNode().getDistanceUnitNode());
                    this.axisUnitNodeMap.put(idx, axisUnitNode);
                    break;
                case 1:
                    axisUnitNode = this.createAxisUnitNode(this.getSecondAxisNode(), this.getPreferencesNode().getDistanceUnitNode());
                    this.axisUnitNodeMap.put(idx, axisUnitNode);
                    break;
                default:
                    axisUnitNode = this.defaultAxisUnitNode;
            }
        }
        return axisUnitNode;
    }
    
    /**
     * Builds a read-write unit node that registers as dependencies every node its getter reads.
     * The getter checks in order: a set time axis gives SECONDS, then the encoded axis unit, then
     * the increment axis unit, and NONE when none is set.
     */
    private INode<EnumUnit> createAxisUnitNode(final TrajectoryAxisNode axisNode, final IRONode<EnumUnit> prefUnitNode) {
        return new ANode<EnumUnit>(EnumUnit.class) {
            {
                this.addDependency(axisNode.getTimeAxisNode());
                this.addDependency(axisNode.getEncodedAxisNode());
                this.addDependency(axisNode.getEncodedAxisNode().getUnitNode());
                this.addDependency(axisNode.getIncrementAxisNode());
                this.addDependency(axisNode.getIncrementAxisNode().getUnitNode());
                this.addDependency(prefUnitNode);
            }
            @Override
            protected IPropertyManager<EnumUnit> createPropertyManager() {
                return new IPropertyManager<EnumUnit>() {
                    @Override
                    public EnumUnit getPropertyValue() {
                        // The time axis wins even if an encoded or increment axis is also set.
                        if (axisNode.getTimeAxisNode().getValue() != null) {
                            return EnumUnit.SECONDS;
                        } else {
                            if (axisNode.getEncodedAxisNode().getValue() != null) {
                                // A DEGREE axis stays in degrees while a MILIMETER axis takes the
                                // preferred distance unit; for example, an encoded axis stored in
                                // MILIMETER with preference INCH reports INCH. Any other stored
                                // unit throws, and a null stored unit throws NullPointerException
                                // in the switch.
                                switch(axisNode.getEncodedAxisNode().getUnitNode().getValue()) {
                                    case DEGREE:
                                        return EnumUnit.DEGREE;
                                    case MILIMETER:
                                        return prefUnitNode.getValue();
                                    default:
                                        throw new UnsupportedOperationException();
                                }
                            } else if (axisNode.getIncrementAxisNode().getValue() != null) {
                                switch(axisNode.getIncrementAxisNode().getUnitNode().getValue()) {
                                    case DEGREE:
                                        return EnumUnit.DEGREE;
                                    case MILIMETER:
                                        return prefUnitNode.getValue();
                                    default:
                                        throw new UnsupportedOperationException();
                                }
                            } else {
                                // No time, encoded or increment axis set, so the axis has no unit.
                                return EnumUnit.NONE;
                            }
                        }
                    }
                    // Inverse of the getter. INCH is stored as MILIMETER because the getter
                    // rebuilds the display unit from the preference; NONE and SECONDS, which the
                    // getter never gives for these axes, are refused. With neither encoded nor
                    // increment axis present, the value is silently dropped.
                    @Override
                    public void setPropertyValue(EnumUnit value) {
                        // Unlike the getter, the setter does not look at the time axis, so an
                        // encoded or increment unit is written even when a time axis is set.
                        if(axisNode.getEncodedAxisNode().getValue() != null) {
                            switch(value) {
                                case DEGREE:
                                    axisNode.getEncodedAxisNode().getUnitNode().setValue(value);
                                    break;
                                case MILIMETER:
                                case INCH:
                                    axisNode.getEncodedAxisNode().getUnitNode().setValue(EnumUnit.MILIMETER);
                                    break;
                                case NONE:
                                case SECONDS:
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        } else if(axisNode.getIncrementAxisNode().getValue() != null) {
                            switch(value) {
                                case DEGREE:
                                    axisNode.getIncrementAxisNode().getUnitNode().setValue(value);
                                    break;
                                case MILIMETER:
                                case INCH:
                                    axisNode.getIncrementAxisNode().getUnitNode().setValue(EnumUnit.MILIMETER);
                                    break;
                                case NONE:
                                case SECONDS:
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        }
                    }
                };
            }
        };
    }
    
    /**
     * Caches format nodes for axes 0 and 1 only.
     */
    private final Map<Integer, IRONode<DecimalFormat>> axisUnitFormatNodeMap = new HashMap<Integer, IRONode<DecimalFormat>>();
    
    /**
     * Fallback format built with the default locale pattern, shared by all other indexes.
     */
    private final IRONode<DecimalFormat> defaultAxisUnitFormatNode = NodeFactory.getInstance().createExternalNode(new DecimalFormat());
    
    @Override
    public IRONode<DecimalFormat> getAxisUnitFormatNode(final Integer idx) {
        IRONode<DecimalFormat> axisUnitFormatNode = this.axisUnitFormatNodeMap.get(idx);
        if (axisUnitFormatNode == null) {
            switch(idx) {
                case 0:
                case 1:
                    // Building a format node also requests the axis unit node, so that unit node
                    // is created and cached in the same call if it did not exist.
                    axisUnitFormatNode = this.createAxisUnitFormatNode(this.getAxisUnitNode(idx));
                    this.axisUnitFormatNodeMap.put(idx, axisUnitFormatNode);
                    break;
                default:
                    axisUnitFormatNode = this.defaultAxisUnitFormatNode;
            }
        }
        return axisUnitFormatNode;
    }
    
    /**
     * Recomputes the format whenever the unit node changes, creating a new DecimalFormat each
     * time.
     */
    private IRONode<DecimalFormat> createAxisUnitFormatNode(final INode<EnumUnit> axisUnitNode) {
        return new AComputeNode<DecimalFormat>(DecimalFormat.class) {
            {
                this.addDependency(axisUnitNode);
            }

            @Override
            protected DecimalFormat computePropertyValue() {
                // A null unit gives a default DecimalFormat instead of throwing.
                if(axisUnitNode.getValue() == null) {
                    return new DecimalFormat();
                } else {
                    // Inches keep three decimals, every other unit two; 12.3456 formats as 12.35
                    // in millimetres and 12.346 in inches, trailing zeros are dropped (3.0 gives
                    // 3), and the separator follows the default locale.
                    switch(axisUnitNode.getValue()) {
                        case DEGREE:
                        case MILIMETER:
                        case NONE:
                        case SECONDS:
                            return new DecimalFormat("0.##");
                        case INCH:
                            return new DecimalFormat("0.###");
                        default:
                            throw new UnsupportedOperationException();
                    }
                }
            }
        };
    }
    
    /**
     * Caches converter nodes for axes 0 and 1 only.
     */
    private final Map<Integer, IRONode<? extends Converter<Double, Double>>> axisUnitConverterNodeMap = new HashMap<Integer, IRONode<? extends Converter<Double, Double>>>();
    
    /**
     * Fallback converter shared by all indexes other than 0 and 1.
     */
    private final IRONode<? extends Converter<Double, Double>> defaultAxisUnitConverterNode = NodeFactory.getInstance().createExternalNode(NoneDoubleConverter.get());
    
    @Override
    public IRONode<? extends Converter<Double, Double>> getAxisUnitConverterNode(final Integer idx) {
        IRONode<? extends Converter<Double, Double>> axisUnitConverterNode = this.axisUnitConverterNodeMap.get(idx);
        if (axisUnitConverterNode == null) {
            switch(idx) {
                case 0:
                case 1:
                    axisUnitConverterNode = this.createAxisUnitConverterNode(idx);
                    this.axisUnitConverterNodeMap.put(idx, axisUnitConverterNode);
                    break;
                default:
                    axisUnitConverterNode = this.defaultAxisUnitConverterNode;
            }
        }
        return axisUnitConverterNode;
    }

    /**
     * Delegates to MotionContext with this axis's unit node, the specimen geometry and the
     * trajectory orientation, so the acquisition display converts values the same way as the
     * motion context.
     */
    private IRONode<? extends Converter<Double, Double>> createAxisUnitConverterNode(final int axisIndex) {
        return MotionContext.createAxisUnitConverterNode(this.getAxisUnitNode(axisIndex), this.getGeometrieNode(), this.getTrajectoryNode().getOrientationNode(), axisIndex, TrueActivity.get());
    }

    @Override
    public EnumInspectionFaceNode getInspectionFaceNode() {
        // The inspection face comes from the positioning entry of the first transducer in the
        // transducer list, looked up again on each call.
        MapTransducerPositionningNode mapTransducerPositionningNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
        return mapTransducerPositionningNode.getElementNode(this.getFirstTransducerNode()).getEnumInspectionFaceNode();
    }
    
    @Override
    public MotionTriggerNode getTriggerNode() {
        return this.getTrajectoryNode().getTriggerNode();
    }
    
    @Override
    public TrajectoryAxisNode getFirstAxisNode() {
        return this.getTrajectoryNode().getFirstAxisNode();
    }
    
    @Override
    public TrajectoryAxisNode getSecondAxisNode() {
        return this.getTrajectoryNode().getSecondAxisNode();
    }
    
    /**
     * Built on first use by the getter below and then reused.
     */
    private INode<Double> firstAxisEncodedPositionNode;
    
    private INode<Double> getFirstAxisEncodedPositionNode() {
        if(this.firstAxisEncodedPositionNode == null) {
            // The converter node recomputes from the encoded-axis offset, and the converted node
            // passes the raw axis 0 position through it.
            IRONode<Converter<Double, Double>> converterNode = AcquisitionPositionIndicatorContext.buildPositionConverterNode(this.getFirstAxisEncodedPositionOffsetNode());
            this.firstAxisEncodedPositionNode = new ConvertedNode<Double, Double>(Double.class, this.getAxisPositionNode(0), converterNode) {{
                this.addToInternal(converterNode);                
            }};
        }
        return this.firstAxisEncodedPositionNode;
    }

    /**
     * Offset nodes, each built lazily once from an axis start node and a zero offset.
     */
    private IRONode<Double> firstAxisEncodedPositionOffsetNode;
    private IRONode<Double> secondAxisEncodedPositionOffsetNode;
    private IRONode<Double> secondAxisIncrementPositionOffsetNode;

    private IRONode<Double> getFirstAxisEncodedPositionOffsetNode() {
        if(this.firstAxisEncodedPositionOffsetNode == null) {
            // Combines the first axis encoded start node with the scan offset, which in this class
            // is the shared zero constant.
            this.firstAxisEncodedPositionOffsetNode = AdvancedTrajectoryBaseContext.buildOffsetNode(TrueActivity.get(), this.getFirstAxisNode().getEncodedAxisNode().getStartNode(), this.getScanPositionOffsetNode());
        }
        return this.firstAxisEncodedPositionOffsetNode;
    }

    private INode<Double> secondAxisEncodedPositionNode;
    
    private INode<Double> getSecondAxisEncodedPositionNode() {
        if(this.secondAxisEncodedPositionNode == null) {
            // Same construction as the first axis, but reading raw axis position 1 and the second
            // axis encoded offset.
            IRONode<Converter<Double, Double>> converterNode = AcquisitionPositionIndicatorContext.buildPositionConverterNode(this.getSecondAxisEncodedPositionOffsetNode());
            this.secondAxisEncodedPositionNode = new ConvertedNode<Double, Double>(Double.class, this.getAxisPositionNode(1), converterNode) {{
                this.addToInternal(converterNode);                
            }};
        }
        return this.secondAxisEncodedPositionNode;
    }

    private IRONode<Double> getSecondAxisEncodedPositionOffsetNode() {
        if(this.secondAxisEncodedPositionOffsetNode == null) {
            // Uses the second axis encoded start node with the index offset, which is the shared
            // zero constant here.
            this.secondAxisEncodedPositionOffsetNode = AdvancedTrajectoryBaseContext.buildOffsetNode(TrueActivity.get(), this.getSecondAxisNode().getEncodedAxisNode().getStartNode(), this.getIndexPositionOffsetNode());
        }
        return this.secondAxisEncodedPositionOffsetNode;
    }

    private INode<Double> secondAxisIncrementPositionNode;

    private INode<Double> getSecondAxisIncrementPositionNode() {
        if(this.secondAxisIncrementPositionNode == null) {
            // The increment variant also reads raw axis position 1, differing only in its offset,
            // which comes from the increment axis start node; the switched node picks between the
            // two.
            IRONode<Converter<Double, Double>> converterNode = AcquisitionPositionIndicatorContext.buildPositionConverterNode(this.getSecondAxisIncrementPositionOffsetNode());
            this.secondAxisIncrementPositionNode = new ConvertedNode<Double, Double>(Double.class, this.getAxisPositionNode(1), converterNode) {{
                this.addToInternal(converterNode);                
            }};
        }
        return this.secondAxisIncrementPositionNode;
    }

    private IRONode<Double> getSecondAxisIncrementPositionOffsetNode() {
        if(this.secondAxisIncrementPositionOffsetNode == null) {
            this.secondAxisIncrementPositionOffsetNode = AdvancedTrajectoryBaseContext.buildOffsetNode(TrueActivity.get(), this.getSecondAxisNode().getIncrementAxisNode().getStartNode(), this.getIndexPositionOffsetNode());
        }
        return this.secondAxisIncrementPositionOffsetNode;
    }

    /**
     * Scan and index offsets are both the factory's shared zero constant node in this context.
     */
    private IRONode<Double> getScanPositionOffsetNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }

    private IRONode<Double> getIndexPositionOffsetNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }
    
    private TransducerNode getFirstTransducerNode() {
        // Takes the node at index 0 of the transducer list and casts it to TransducerNode.
        return (TransducerNode)this.getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, 0);
    }
    
    /**
     * Each recomputation creates a new SafeOffsetConverter from the offset node's current value,
     * so a change of axis start yields a new converter.
     */
    private static IRONode<Converter<Double, Double>> buildPositionConverterNode(final IRONode<Double> offsetNode) {
        return new AComputeNode<Converter<Double, Double>>(null, offsetNode) {
            @Override
            protected Converter<Double, Double> computePropertyValue() {
                return new ConvertedOffsetNode.SafeOffsetConverter(offsetNode.getValue());
            }
        };
    }
    
    private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> specimenReferenceFirstAxisPositionNode;
    
    /**
     * The switched node follows the first axis type: None, Time and Increment all map to the raw
     * axis 0 position, and only Encoded goes through the offset converter.
     */
    private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> getSpecimenReferenceFirstAxisPositionNode() {
        if(this.specimenReferenceFirstAxisPositionNode == null) {
            this.specimenReferenceFirstAxisPositionNode = new SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double>(Double.class, this.getFirstAxisNode().getTypeNode());
            INode<Double> defaultPosition = this.getAxisPositionNode(0);
            this.specimenReferenceFirstAxisPositionNode.addRefNode(TrajectoryAxisType.None, defaultPosition);
            this.specimenReferenceFirstAxisPositionNode.addRefNode(TrajectoryAxisType.Time, defaultPosition);
            this.specimenReferenceFirstAxisPositionNode.addRefNode(TrajectoryAxisType.Increment, defaultPosition);
            this.specimenReferenceFirstAxisPositionNode.addRefNode(TrajectoryAxisType.Encoded, this.getFirstAxisEncodedPositionNode());
        }
        return this.specimenReferenceFirstAxisPositionNode;
    }
    
    private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> specimenReferenceSecondAxisPositionNode;
    
    private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> getSpecimenReferenceSecondAxisPositionNode() {
        if(this.specimenReferenceSecondAxisPositionNode == null) {
            // On the second axis both Encoded and Increment go through their own offset
            // converters; None and Time use the raw axis 1 position.
            this.specimenReferenceSecondAxisPositionNode = new SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double>(Double.class, this.getSecondAxisNode().getTypeNode());
            INode<Double> defaultPosition = this.getAxisPositionNode(1);
            this.specimenReferenceSecondAxisPositionNode.addRefNode(TrajectoryAxisType.None, defaultPosition);
            this.specimenReferenceSecondAxisPositionNode.addRefNode(TrajectoryAxisType.Time, defaultPosition);
            this.specimenReferenceSecondAxisPositionNode.addRefNode(TrajectoryAxisType.Encoded, this.getSecondAxisEncodedPositionNode());
            this.specimenReferenceSecondAxisPositionNode.addRefNode(TrajectoryAxisType.Increment, this.getSecondAxisIncrementPositionNode());
        }
        return this.specimenReferenceSecondAxisPositionNode;
    }

    /**
     * entry, undo, validate and isModified all throw UnsupportedOperationException here.
     */
    @Override
    public void entry() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void undo() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void validate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isModified() {
        throw new UnsupportedOperationException();
    }
}
