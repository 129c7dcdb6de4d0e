/*
 * Edits the motion step of the model and exposes the nodes that the motion screens bind to:
 * trajectory axes, per-axis units, number formats, unit converters, position extractors and axis
 * positions shifted by the encoded axis start. Most getters walk from the global context or the
 * impact node down to a child node, so they read shared model state, while the derived nodes are
 * built lazily on first call and cached in fields or per-index maps. entry() snapshots the wedge
 * delay and the codeur and builds a local transducer list with an extra "all" entry, and undo()
 * writes those snapshots back. validate() copies group and transducer offsets and the trajectory
 * orientation into calibration before marking the step valid. The per-axis getters build nodes
 * only for indices 0 and 1 and return a shared fallback node for any other index.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.ConvertedOffsetNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IncrementPositionExtractorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanningPositionExtractorNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurTempsNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MapAcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.presenter.accueil.ImpactModelPreviewBuilder;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.Transducers;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jdesktop.beansbinding.Converter;

/**
 * The motion node given to the constructor goes to the parent class, while the codeur node is kept
 * and edited in place; the lazily built fields below are created at most once per context
 * instance.
 */
public class MotionContext extends AImpactContext<Motion> implements IPositionIndicatorContext{

	///////
	// Tranducers
	
	public DoublePropertyNode getTimeDelayNode() {
		// Reads and writes the shared wedge delay of the current salvo in the global context;
		// entry() copies its value into wedgeDelayNode, and undo() writes that copy back here.
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getAcquisitionWedgeDelayNode();
	}
	
	public MotionNode getMotionNode() {
		// The cast is valid only because the constructor passes a MotionNode to the parent class,
		// so the working node is always of that type.
		return (MotionNode) getCloneNode();
	}
	
	@Override
	public PieceParametriqueNode getPieceParametriqueNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	/**
	 * The live codeur node, edited directly by the screens; cloneCodeurNode holds the value taken
	 * at entry() so that undo() can restore it.
	 */
	private final CodeurNode originalCodeurNode;
	
	public CodeurNode getCodeurNode() {
		return originalCodeurNode;
	}

	@Override
	public CodeurMecaNode getCodeurMecaNode() {
		return getCodeurNode().getCodeurMecaNode();
	}

	public CodeurTempsNode getCodeurTempsNode() {
		return getCodeurNode().getCodeurTempsNode();
	}

	public ListPropertyNode<Double> getResetPositionListNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getParametresHardNode().getResetPositionListNode();
	}

	///////
	// Transducers

	public ListPropertyNode<Transducer> getTransducerListNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
	}

	public DecoupageNode<Decoupage> getDecoupageNode() {
		return getCurrentTransducerNode().getSondeNode().getDecoupageNode();
	}

	public ContextCursor getCurrentTransducerIndexProperty() {
		return DefaultContext.getGlobalContext().getCurrentTransducerIndexProperty();
	}

	private TransducerNode currentTransducerNode;
	
	@Override
	public TransducerNode getCurrentTransducerNode() {
		if (currentTransducerNode == null) {
			// Built once, it follows the global transducer list and the global transducer cursor,
			// so its value changes whenever the cursor moves, without being rebuilt.
			currentTransducerNode = new TransducerNode(getTransducerListNode(), getCurrentTransducerIndexProperty(), Transducer.class);
		}
		return currentTransducerNode;
	}
	
	public RafaleNode getCurrentRafaleNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode();
	}

	public SpecimenReferenceNode getSpecimenReferenceNode() {
		return getMotionNode().getReferencesNode().getSpecimenReferenceNode();
	}
	
	@Override
	public GroupReferenceNode getGroupReferenceNode() {
		return getMotionNode().getReferencesNode().getGroupReferenceNode();
	}

	public MapAcquisitionTransducerReferenceNode getMapTransducerReferenceNode() {
		return getMotionNode().getReferencesNode().getMapTransducerReferenceNode();
	}

	public  MapTransducerPositionningNode getMapTransducerPositionningNode() {
		return getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
	}

	public AcquisitionTransducerReferenceNode getCurrentTransducerReferenceNode() {
		// Looks up the reference entry of the transducer under the global cursor in this context's
		// reference map, so the result changes when the cursor moves.
		return getMapTransducerReferenceNode().getElementNode(getCurrentTransducerNode());
	}

	public  TransducerPositionningNode getCurrentTransducerPositionningNode() {
		return getMapTransducerPositionningNode().getElementNode(getCurrentTransducerNode());
	}

	@Override
	public EnumInspectionFaceNode getInspectionFaceNode() {
		// The inspection face is read from the positionning of the first transducer
		return getMapTransducerPositionningNode().getElementNode((TransducerNode) getTransducerListNode().getNodeAt(Transducer.class, 0)).getEnumInspectionFaceNode();
	}

	///////
	// Positionning

	@Override
	public INode<Double> getAxisPositionNode(Integer idx) {
		return DefaultContext.getGlobalContext().getAxisPositionNode(idx);
	}

	@Override
	public INode<Double> getSpecimenReferenceAxisPositionNode(Integer idx) {
		INode<Double> axisPositionNode;
		// Axes 0 and 1 go through switched nodes that may add the encoded axis start offset; any
		// other index returns the raw global axis position.
		switch (idx) {
		case 0: axisPositionNode = getSpecimenReferenceFirstAxisPositionNode(); break;
		case 1: axisPositionNode = getSpecimenReferenceSecondAxisPositionNode(); break;
		default: axisPositionNode = getAxisPositionNode(idx); break;
		}
		return axisPositionNode;
	}

	public INode<Double> getAxisSpeedNode(Integer idx) {
		return DefaultContext.getGlobalContext().getAxisSpeedNode(idx);
	}

	public INode<Double> getTimerNode() {
		return DefaultContext.getGlobalContext().getTimerNode();
	}

	@Override
	public INode<Double> getCoderPositionNode(Integer idx) {
		return DefaultContext.getGlobalContext().getCoderPositionNode(idx);
	}

	@Override
	public MotionTrajectoryNode getTrajectoryNode() {
		return getMotionNode().getTrajectoryNode();
	}

	@Override
	public ATransducerReferenceNode<? extends TransducerReference> getTransducerReferenceNode(RafaleNode rafaleNode) {
		// Keyed by the salvo's emitting transducer node, not by the current cursor, so each salvo
		// finds its own transducer's reference.
		return getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
	}
	
	@Override
	public MotionTriggerNode getTriggerNode() {
		return getTrajectoryNode().getTriggerNode();
	}

	@Override
	public TrajectoryAxisNode getFirstAxisNode() {
		return getTrajectoryNode().getFirstAxisNode();
	}
	
	@Override
	public TrajectoryAxisNode getSecondAxisNode() {
		return getTrajectoryNode().getSecondAxisNode();
	}
	
	@Override
	public GeometrieNode getGeometrieNode() {
		return getPieceParametriqueNode().getGeometrieNode();
	}
	
	@Override
	public WeldSTSNode getWeldNode() {
		return getPieceParametriqueNode().getWeldNode().getWeldSTSNode();
	}
	
	/////////
	// Firing
	
	@Override
	public IRONode<Double> getPrfNode() {
		return getCurrentSalvoNode().getRafaleParamAcqNode().getPRFNode();
	}
	
	/////////
	// Position extractor node

	private final Map<Integer, IRONode<IPositionExtractor>> positionExtractorNodeMap = new HashMap<>();
	/**
	 * Fallback for every index other than 0 and 1, fixed at position 0; it is shared and never
	 * placed in the map.
	 */
	private final IRONode<IPositionExtractor> defaultPositionExtractorNode = NodeFactory.getInstance().createExternalNode(IPositionExtractor.class, new FixedPositionExtractor(0d), false);
	
	@Override
	public IRONode<IPositionExtractor> getPositionExtractorNode(Integer idx) {
		// Only indices 0 and 1 are cached, so later calls for them return the same node. The
		// Integer index is unboxed by the switch, so a null index throws NullPointerException.
		IRONode<IPositionExtractor> positionExtractorNode = positionExtractorNodeMap.get(idx);
		if (positionExtractorNode == null) {	
			switch (idx) {
			case 0: 
				// Index 0 is the scanning axis and uses element 0 of the hardware reset position
				// list; index 1 is the increment axis and uses element 1. Both share the
				// trajectory and mechanical codeur nodes.
				positionExtractorNode = new ScanningPositionExtractorNode(getTrajectoryNode(), getCodeurMecaNode(), getResetPositionListNode().getNodeAt(Double.class, 0));
				positionExtractorNodeMap.put(idx, positionExtractorNode);
				break;
			case 1: 
				positionExtractorNode = new IncrementPositionExtractorNode(getTrajectoryNode(), getCodeurMecaNode(), getResetPositionListNode().getNodeAt(Double.class, 1));
				positionExtractorNodeMap.put(idx, positionExtractorNode);
				break;
			default:
				positionExtractorNode = defaultPositionExtractorNode;
				break;
			}
		}
		return positionExtractorNode;
	}
	
	/////////
	// Axis unit node

	private final Map<Integer, INode<EnumUnit>> axisUnitNodeMap = new HashMap<>();
	/**
	 * Unit returned for any axis index other than 0 and 1.
	 */
	private final INode<EnumUnit> defaultAxisUnitNode = NodeFactory.getInstance().createExternalNode(EnumUnit.NONE);
	
	@Override
	public INode<EnumUnit> getAxisUnitNode(Integer idx) {
		INode<EnumUnit> axisUnitNode = axisUnitNodeMap.get(idx);
		if (axisUnitNode == null) {
			switch (idx) {
			case 0: 
				// Both axes take the user's preferred distance unit as the value for millimetre
				// axes, so changing the preference changes the reported unit of both.
				axisUnitNode = createAxisUnitNode(getFirstAxisNode(), getPreferencesNode().getDistanceUnitNode());
				axisUnitNodeMap.put(idx, axisUnitNode);
				break;
			case 1:
				axisUnitNode = createAxisUnitNode(getSecondAxisNode(), getPreferencesNode().getDistanceUnitNode());
				axisUnitNodeMap.put(idx, axisUnitNode);
				break;
			default:
				axisUnitNode = defaultAxisUnitNode;
				break;
			}
		}
		return axisUnitNode;
	}
	
	/**
	 * Static, so callers without a context instance can use it; it reads the preferred distance
	 * unit from the global preferences. Example: an encoded first axis in MILIMETER with INCH
	 * preferred gives INCH, and a DEGREE axis gives DEGREE whatever the preference. Axis 0 must be
	 * a time or encoded axis, including not null, and axis 1 may be encoded, increment or null;
	 * any other combination or axis index throws UnsupportedOperationException.
	 */
	public static EnumUnit computeOffsetUnit(MotionTrajectory trajectory, Geometrie geometrie, int axisIndex) {
		@SuppressWarnings("unchecked")
		IRONode<EnumUnit> prefUnitNode = (IRONode<EnumUnit>) DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();
		
		EnumUnit unit;
		if (axisIndex == 0) {
			TrajectoryAxis firstAxis = trajectory.getFirstAxis();
			if (firstAxis instanceof TrajectoryTimeAxis) {
				// A time-driven first axis has no unit of its own, so the unit comes from the
				// specimen geometry and the trajectory orientation for this axis.
				unit = AxisNameTools.getSpecimenOrientationAxisUnit(geometrie, trajectory.getOrientation(), axisIndex);
			}
			else if (firstAxis instanceof TrajectoryEncodedAxis) {
				unit = computeAxisUnit((TrajectoryEncodedAxis)firstAxis, prefUnitNode.getValue());
			}
			else {
				throw new UnsupportedOperationException();
			}
		}
		else if (axisIndex == 1) {
			TrajectoryAxis secondAxis = trajectory.getSecondAxis();
			if (secondAxis instanceof TrajectoryEncodedAxis) {
				unit = computeAxisUnit((TrajectoryEncodedAxis)secondAxis, prefUnitNode.getValue());
			}
			else if (secondAxis instanceof TrajectoryIncrementAxis) {
				unit = computeAxisUnit((TrajectoryIncrementAxis)secondAxis, prefUnitNode.getValue());
			}
			else if (secondAxis == null) {
				// With no second axis, the unit again comes from the geometry and orientation
				// instead of from an axis definition.
				unit = AxisNameTools.getSpecimenOrientationAxisUnit(geometrie, trajectory.getOrientation(), axisIndex);
			}
			else {
				throw new UnsupportedOperationException();
			}
		}
		else {
			throw new UnsupportedOperationException();
		}
		return unit;
	}
	
	/**
	 * Axes store only DEGREE or MILIMETER. Millimetres are shown in the preferred unit, for
	 * example INCH, while degrees stay degrees; any other stored unit throws.
	 */
	public static EnumUnit computeAxisUnit(TrajectoryEncodedAxis encodedAxis, EnumUnit prefUnit) {
		EnumUnit unit;	
		switch (encodedAxis.getUnit()) {
		case DEGREE:
			unit = EnumUnit.DEGREE;
			break;
		case MILIMETER:
			unit = prefUnit;
			break;
		default: 
			throw new UnsupportedOperationException();
		}
		return unit;
	}
	
	/**
	 * Same mapping as the encoded overload, applied to an increment axis.
	 */
	public static EnumUnit computeAxisUnit(TrajectoryIncrementAxis incrementAxis, EnumUnit prefUnit) {
		EnumUnit unit;	
		switch (incrementAxis.getUnit()) {
		case DEGREE:
			unit = EnumUnit.DEGREE;
			break;
		case MILIMETER:
			unit = prefUnit;
			break;
		default: 
			throw new UnsupportedOperationException();
		}
		return unit;
	}
	
	/**
	 * Checks the three axis kinds in a fixed order, time then encoded then increment, and the
	 * first one set wins. Unlike computeOffsetUnit, a time axis here always gives SECONDS, and an
	 * axis with no kind set gives NONE instead of throwing.
	 */
	public static EnumUnit computeAxisUnit(TrajectoryAxisNode axisNode, IRONode<EnumUnit> prefUnitNode) {
		TrajectoryTimeAxis timeAxis = axisNode.getTimeAxisNode().getValue();
		TrajectoryEncodedAxis encodedAxis = axisNode.getEncodedAxisNode().getValue();
		TrajectoryIncrementAxis incrementAxis = axisNode.getIncrementAxisNode().getValue();
		if (timeAxis != null) {
			return EnumUnit.SECONDS;
		}
		else if (encodedAxis != null) {
			return computeAxisUnit(encodedAxis, prefUnitNode.getValue());
		}
		else if (incrementAxis != null) {
			return computeAxisUnit(incrementAxis, prefUnitNode.getValue());
		}
		else {
			return EnumUnit.NONE;
		}
	}
	
	/**
	 * The returned node has no stored value: each read recomputes the unit from the axis node and
	 * the preference, and each write goes to the unit of the axis.
	 */
	private INode<EnumUnit> createAxisUnitNode(final TrajectoryAxisNode axisNode, final IRONode<EnumUnit> prefUnitNode) {
		return new ANode<EnumUnit>(EnumUnit.class) {

			@Override
			protected IPropertyManager<EnumUnit> createPropertyManager() {
				return new IPropertyManager<EnumUnit>() {

					@Override
					public EnumUnit getPropertyValue() {
						return computeAxisUnit(axisNode, prefUnitNode);
					}

					// The trajectory keeps only millimetres, so INCH is stored as MILIMETER and
					// reading it back gives the preferred unit again; NONE and SECONDS, which
					// computeAxisUnit never gives for these axes, are refused. When neither an encoded nor
					// an increment axis is set, nothing is stored.
					@Override
					public void setPropertyValue(EnumUnit value) {
						TrajectoryEncodedAxis encodedAxis = axisNode.getEncodedAxisNode().getValue();
						// When both an encoded and an increment axis are present, only the encoded
						// axis unit is written.
						if (encodedAxis != null) {
							switch(value) {
							case MILIMETER: case INCH:	
								axisNode.getEncodedAxisNode().getUnitNode().setValue(EnumUnit.MILIMETER);
								break;
							case DEGREE:
								axisNode.getEncodedAxisNode().getUnitNode().setValue(value);
								break;
							case NONE: case SECONDS:
							default: 
								throw new UnsupportedOperationException();
							} 
						} else {
							TrajectoryIncrementAxis incrementAxis = axisNode.getIncrementAxisNode().getValue();
							if (incrementAxis != null) {
								switch(value) {
								case MILIMETER: case INCH:	
									axisNode.getIncrementAxisNode().getUnitNode().setValue(EnumUnit.MILIMETER);
									break;
								case DEGREE:
									axisNode.getIncrementAxisNode().getUnitNode().setValue(value);
									break;
								case NONE: case SECONDS:
								default:
									throw new UnsupportedOperationException();
								}
							}
						}
					}
				};
			}
			
			{
				// The unit nodes are listed along with the axis nodes because the computed unit
				// comes from the axis's unit, which can change while the axis itself stays the
				// same. prefUnitNode is listed so that a preference change marks the node as
				// changed.
				addDependency(axisNode.getTimeAxisNode());
				addDependency(axisNode.getEncodedAxisNode());
				addDependency(axisNode.getEncodedAxisNode().getUnitNode());
				addDependency(axisNode.getIncrementAxisNode());
				addDependency(axisNode.getIncrementAxisNode().getUnitNode());
				addDependency(prefUnitNode);
			}
		};
	}
	
	/////////
	// Axis unit format node

	private final Map<Integer, IRONode<DecimalFormat>> axisUnitFormatNodeMap = new HashMap<>();
	/**
	 * Fallback format for indices other than 0 and 1, built with DecimalFormat's default pattern.
	 */
	private final IRONode<DecimalFormat> defaultAxisUnitFormatNode = NodeFactory.getInstance().createExternalNode(new DecimalFormat());
	
	
	@Override
	public IRONode<DecimalFormat> getAxisUnitFormatNode(Integer idx) {
		IRONode<DecimalFormat> axisUnitFormatNode = axisUnitFormatNodeMap.get(idx);
		if (axisUnitFormatNode == null) {
			switch (idx) {
			case 0: 
			case 1:
				// Built on the cached unit node for the same index, so the format follows any unit
				// change on that axis.
				axisUnitFormatNode = createAxisUnitFormatNode(getAxisUnitNode(idx));
				axisUnitFormatNodeMap.put(idx, axisUnitFormatNode);
				break;
			default:
				axisUnitFormatNode = defaultAxisUnitFormatNode;
				break;
			}
		}
		return axisUnitFormatNode;
	}
	
	private IRONode<DecimalFormat> createAxisUnitFormatNode(final INode<EnumUnit> axisUnitNode) {
		return new AComputeNode<DecimalFormat>(DecimalFormat.class) {

			{
				addDependency(axisUnitNode);
			}

			@Override
			protected DecimalFormat computePropertyValue() {
				// A null unit gets the default DecimalFormat instead of throwing in the switch
				// below.
				if (axisUnitNode.getValue() == null ) {
					return new DecimalFormat();
				}
				DecimalFormat format;
				switch (axisUnitNode.getValue()) {
				case DEGREE: case MILIMETER: case NONE: case SECONDS:
					// At most two decimals, with trailing zeros dropped: 12.3456 mm prints "12.35"
					// and 5.0 prints "5". Inches get three decimals because the unit is larger, so
					// 0.48606 prints "0.486".
					format = new DecimalFormat("0.##");
					break;
				case INCH:
					format = new DecimalFormat("0.###");
					break;
				default: throw new UnsupportedOperationException();
				}
				return format;
			}
		};
	}
	
	/////////
	// Axis unit converter node

	private final Map<Integer, IRONode<? extends Converter<Double, Double>>> axisUnitConverterNodeMap = new HashMap<>();
	/**
	 * Fallback converter for any index other than 0 and 1.
	 */
	private final IRONode<? extends Converter<Double, Double>> defaultAxisUnitConverterNode = NodeFactory.getInstance().createExternalNode(NoneDoubleConverter.get());
	
	@Override
	public IRONode<? extends Converter<Double, Double>> getAxisUnitConverterNode(Integer idx) {
		IRONode<? extends Converter<Double, Double>> axisUnitConverterNode = axisUnitConverterNodeMap.get(idx);
		if (axisUnitConverterNode == null) {
			switch (idx) {
			case 0: 
			case 1:
				axisUnitConverterNode = createAxisUnitConverterNode(idx);
				axisUnitConverterNodeMap.put(idx, axisUnitConverterNode);
				break;
			default:
				axisUnitConverterNode = defaultAxisUnitConverterNode;
				break;
			}
		}
		return axisUnitConverterNode;
	}
	
	
	private IRONode<? extends Converter<Double, Double>> createAxisUnitConverterNode(int axisIndex) {
		// Wires this context's own unit, geometry and orientation nodes, with an activity that is
		// always on, into the static builder below.
		return createAxisUnitConverterNode(getAxisUnitNode(axisIndex), getGeometrieNode(), getTrajectoryNode().getOrientationNode(), axisIndex, TrueActivity.get());
	}
		
	public static IRONode<? extends Converter<Double, Double>> createAxisUnitConverterNode(final IRONode<EnumUnit> axisUnitNode, final GeometrieNode geometrieNode, final EnumOrientationNode orientationNode, final int axisIndex, IActivity activity) {
		// Recomputed when the axis unit, the outer cylinder radius or the orientation changes. The
		// activity also registers the node for its updates, so a caller can pass an activity other
		// than TrueActivity to control when it refreshes.
		return new AComputeNode<Converter<Double, Double>>(null, activity) {
			{
				addDependency(axisUnitNode);
				addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
				addDependency(orientationNode);
				
				activity.addActivityUpdate(this);
			}

			@Override
			protected Converter<Double, Double> computePropertyValue() {
				// With no unit known yet, falls back to the same converter as indices other than 0
				// and 1.
				if (axisUnitNode.getValue() == null ) {
					return NoneDoubleConverter.get();
				}
				// The converter depends on the whole geometry value and on the axis index, because
				// the same axis can be a distance or an angle depending on the orientation.
				return ImpactModelPreviewBuilder.getDistanceConverter(axisUnitNode.getValue(), geometrieNode.getValue(), orientationNode.getValue(), axisIndex);
			}
		};
	}
	
	///////
	// Localization Transducer
	
	private final INumberNode<Double> wedgeDelayNode;

	/**
	 * Detached holder, created with no parent and no cursor, for the codeur value taken at
	 * entry(); it is filled there and read back in undo().
	 */
	private final CodeurNode cloneCodeurNode;
	
	@Override
	public void entry() {
		// The parent's entry() runs first. The snapshots are taken afterwards, before the user can
		// edit anything.
		super.entry();
		wedgeDelayNode.setValue(getTimeDelayNode().getValue());
		// The value stored is the one returned by cloneValue(), so the snapshot is not read from
		// the live codeur object at undo() time.
		cloneCodeurNode.setValue(originalCodeurNode.cloneValue()); 
		
		Transducers localTransducers = new Transducers();
		List<Transducer> localTransducerList = localTransducers.getTransducer();
		final TransducersNode globalTransducersNode = getImpactNode().getPrepVerifNode().getTransducersNode();	
		// The "all" pseudo-entry is added only when there is more than one real transducer.
		// Example: with 3 global transducers, the local list holds 4 entries, with TRANSDUCER_ALL
		// at index 0; with 1 transducer it holds only that one.
		if (globalTransducersNode.getValue().getTransducer().size() > 1) {
			localTransducerList.add(TRANSDUCER_ALL);
		}
		localTransducerList.addAll(globalTransducersNode.cloneValue().getTransducer());
		getLocalTransducersNode().setValue(localTransducers);
	}
	
	@Override
	public void undo() {
		super.undo();
		// Restores the live codeur from the entry snapshot after the parent's undo() has run; the
		// wedge delay is then written back the same way.
		originalCodeurNode.setValue(cloneCodeurNode.getValue());
		
		getTimeDelayNode().setValue(wedgeDelayNode.getValue());
	}
	
	private TransducersNode getTransducersNode() {
		return getImpactNode().getPrepVerifNode().getTransducersNode();
	}

	private ListPropertyNode<Transducer> getListTransducerNode() { 
		return getTransducersNode().getListTransducerNode();
	}
	
	private TransducersNode localTransducersNode;

	
	private INode<Integer> localTransducerIndexNode;
	
	public INode<Integer> getLocalTransducerIndexNode() { 
		if (localTransducerIndexNode == null) {
			// Shows the global transducer cursor in local-list terms. With more than one
			// transducer, global index 0 reads as local 1, and choosing local 2 sets the global
			// cursor to 1, because the "all" entry takes local index 0.
			localTransducerIndexNode = new ConvertedNode<>(Integer.class, getCurrentTransducerIndexProperty(), getTransducerIndexConverterNode());
		}
		return localTransducerIndexNode;
	}
	

	private IRONode<Converter<Integer, Integer>> transducerIndexConverterNode;
	public IRONode<Converter<Integer, Integer>> getTransducerIndexConverterNode() {
		if (transducerIndexConverterNode == null) {
			// The converter depends on the size of the global list, which is the same test entry()
			// uses to decide whether to add the "all" entry, so the shift of one matches the local
			// list's layout.
			final IRONode<Integer> sizeNode = getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().getSizeNode();
			transducerIndexConverterNode =  new AComputeNode<Converter<Integer, Integer>>(null, sizeNode) {

				@Override
				protected Converter<Integer, Integer> computePropertyValue() {
					final int size = sizeNode.getValue();
					Converter<Integer, Integer> converter;
					// Example with 3 transducers: convertForward(0) gives 1 and convertReverse(3)
					// gives 2. With one transducer, both directions return the value unchanged.
					if (size > 1) {
						converter = new Converter<Integer, Integer>() {

							@Override
							public Integer convertForward(Integer value) {
								return value + 1;
							}

							@Override
							public Integer convertReverse(Integer value) {
								return value - 1;
							}
						};
					}
					else {
						converter = new Converter<Integer, Integer>() {

							@Override
							public Integer convertForward(Integer value) {
								return value;
							}

							@Override
							public Integer convertReverse(Integer value) {
								return value;
							}
						};
					}
					return converter;
				}
			};
		}
		return transducerIndexConverterNode;
	}
	
	public TransducersNode getLocalTransducersNode() {
		if 	(localTransducersNode == null) {
			// Detached node, created with no parent and no cursor; it holds only the list that
			// entry() sets and is not tied to the model.
			localTransducersNode  = new TransducersNode(null, null, Transducers.class);
		}
		return localTransducersNode;
	}
	
	private TransducerNode localCurrentTransducerNode;
	
	public TransducerNode getLocalCurrentTransducerNode() {
		if (localCurrentTransducerNode == null) {
			// Selects from the local list using the converted index, so it moves with the global
			// cursor but can also point at the "all" entry.
			localCurrentTransducerNode = (TransducerNode) NodeFactory.getInstance().createPropertyNode(getLocalTransducersNode().getListTransducerNode(), getLocalTransducerIndexNode(), Transducer.class);
		}
		return localCurrentTransducerNode;
	}
	
	public TransducerNode getLocalFirstTransducerNode() {
		// This is TRANSDUCER_ALL when there is more than one transducer, and otherwise the single
		// real transducer.
		return (TransducerNode) getLocalTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, 0);
	}
	
	
	public AcquisitionTransducerReferenceNode getLocalCurrentTransducerReferenceNode() {
		// Uses the local selection as the key into the reference map, unlike
		// getCurrentTransducerReferenceNode, which uses the global cursor.
		return getMapTransducerReferenceNode().getElementNode(getLocalCurrentTransducerNode());
	}
	
	/**
	 * A single marker instance shared by all contexts; id -1 is set on it once in the static block
	 * below.
	 */
	public static final Transducer TRANSDUCER_ALL = getFacade().getFactoryModel().createTransducer();

	static {
		TRANSDUCER_ALL.setId(-1);
	}

	private IRONode<Boolean> isTransducerAllNode; 

	public IRONode<Boolean> getIsTransducerAllNode() {
		if (isTransducerAllNode == null) {
			TransducerNode transducerNode = getLocalCurrentTransducerNode();
			isTransducerAllNode = new AComputeNode<Boolean>(Boolean.class, transducerNode) {
				@Override
				protected Boolean computePropertyValue() {
					// Compared by identity, so only the marker instance itself counts as "all",
					// and never a transducer that merely has equal fields.
					return transducerNode.getValue() == TRANSDUCER_ALL;
				}
			};
		}
		return isTransducerAllNode;
	}
	
	private IRONode<Boolean> isMultiTransducerNode;

	public IRONode<Boolean> getIsMultiTransducerNode() {
		if (isMultiTransducerNode == null) {
			isMultiTransducerNode = buildIsMultiTransducerNode(getLocalTransducersNode().getListTransducerNode());
		}
		return isMultiTransducerNode;
	}
	
	/**
	 * True when the list has more than one entry. Applied to the local list, this means more than
	 * one real transducer: 2 real transducers give a size of 3 and true, while 1 gives a size of 1
	 * and false.
	 */
	public static IRONode<Boolean> buildIsMultiTransducerNode(ListPropertyNode<Transducer> transducersNode) {
		final IRONode<Integer> sizeNode = transducersNode.getSizeNode();
		return new AComputeNode<Boolean>(Boolean.class, sizeNode) {
			@Override
			protected Boolean computePropertyValue() {
				return sizeNode.getValue() > 1;
			}
		};
	}
	
	public void reference() {
		// Offset stored on specimen reference is done so that the origin of the group is at the origin of current transducer 
		
		final double scanning = getCurrentTransducerReferenceNode().getScanOffsetNode().getValue();
		final double increment = getCurrentTransducerReferenceNode().getIndexOffsetNode().getValue();

		// Origin of the group is translated to the specimen reference location
		getGroupReferenceNode().getScanOffsetNode().setValue(getGroupReferenceNode().getScanOffsetNode().getValue() + scanning);
		// Example: current transducer at scan 10 and index 5, group at scan 100 and index 20. The
		// group moves to 110 and 25, the current transducer to 0 and 0, and another transducer at
		// 15 and 5 moves to 5 and 0. For every transducer, the group offset plus the transducer
		// offset stays the same (100 + 15 = 110 + 5).
		getGroupReferenceNode().getIndexOffsetNode().setValue(getGroupReferenceNode().getIndexOffsetNode().getValue() + increment);

		// All transducers are translated with the opposite of the current transducer shifted location
		final int size = getListTransducerNode().getSizeNode().getValue();
		// Every real transducer in the global list is shifted, including the current one; the
		// local "all" entry is not part of this list.
		for (int i = 0; i < size; i++) {
			final AcquisitionTransducerReferenceNode transducerReferenceNode = getMapTransducerReferenceNode().getElementNode((TransducerNode) getTransducerListNode().getNodeAt(Transducer.class, i));
			transducerReferenceNode.getScanOffsetNode().setValue(transducerReferenceNode.getScanOffsetNode().getValue() - scanning);
			transducerReferenceNode.getIndexOffsetNode().setValue(transducerReferenceNode.getIndexOffsetNode().getValue() - increment);
		}
	}
	
	@Override
	public void validate() {
		// Tranducer positionning
		final GroupReferenceNode  groupReferenceNode = getGroupReferenceNode(); 
		ForEachProcedures.forEachNodes(Transducer.class, getTransducerListNode(), new ForEachProcedures.IForEachProcess<TransducerNode>() {
			@Override
			public ForEachProcedures.IForEachProcess.ProcessState processItem(final TransducerNode transducerNode) {
				final AcquisitionTransducerReferenceNode transducerReferenceNode = getMapTransducerReferenceNode().getElementNode(transducerNode);
				final TransducerPositionningNode transducerPositionningNode = getMapTransducerPositionningNode().getElementNode(transducerNode);
				// Only the index offset is combined: positioning offset = group index offset +
				// transducer index offset. For example, a group at 25 and a transducer at 5 give
				// 30. The scan offsets are not copied into positioning.
				transducerPositionningNode.getOffsetNode().setValue(groupReferenceNode.getIndexOffsetNode().getValue() + transducerReferenceNode.getIndexOffsetNode().getValue());
				transducerPositionningNode.getOrientationNode().setValue(transducerReferenceNode.getOrientationNode().getValue());
				return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
			}
		});
		
		// Orientation
		getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode().setValue(getTrajectoryNode().getOrientationNode().getValue());
		
		// Etape validated
		getMotionNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
		// The step is marked VALIDE before the parent's validate() runs, so that the state is in
		// place when the parent completes the step.
		super.validate();
		
		// Set layout trajectory to apply new reglages
		getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode().setValue(getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().cloneValue());
	}

	
	//////
	// Codeur axis node
	
	private AxeCodeurNode firstAxisCodeurNode;
	
	public AxeCodeurNode getFirstAxisCodeurNode() {
		if (firstAxisCodeurNode == null) {
			// Picks, from the codeur's axis list, the axis whose input matches the first
			// trajectory axis's encoded input; the index node recomputes when either input
			// changes.
			firstAxisCodeurNode = new AxeCodeurNode(getCodeurNode().getAxeListNode(), buildAxisIndexNode(getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode(), getCodeurNode(), TrueActivity.get()), AxeCodeur.class);
		}
		return firstAxisCodeurNode;
	}

	private AxeCodeurNode secondAxisCodeurNode;

	public AxeCodeurNode getSecondAxisCodeurNode() {
		if (secondAxisCodeurNode == null) {
			secondAxisCodeurNode = new AxeCodeurNode(getCodeurNode().getAxeListNode(), buildAxisIndexNode(getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode(), getCodeurNode(), TrueActivity.get()), AxeCodeur.class);
		}
		return secondAxisCodeurNode;
	}

	/**
	 * The result is the first codeur axis, in MathUtil.count order over the scanner maximum, whose
	 * input equals the trajectory input. It is null when none matches. Because Objects.equals
	 * treats two nulls as equal, a trajectory with no input matches the first axis that also has
	 * none.
	 */
	public static IRONode<Integer> buildAxisIndexNode(final TrajectoryEncodedAxisNode trajectoryEncodedAxisNode, final CodeurNode codeurNode, IActivity activity) {
		return new AComputeNode<Integer>(Integer.class, activity) {

			{		
				addDependency(trajectoryEncodedAxisNode.getInputNode());
				// Each codeur axis input up to the hardware scanner maximum is a dependency, so
				// reassigning an input on any axis triggers a new search.
				MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax()).forEach(i -> addDependency(codeurNode.getAxeNode(i).getInputNode()));
				
				// Registered with the activity so that it refreshes on the activity's updates as
				// well as on dependency changes.
				activity.addActivityUpdate(this);
			}

			@Override
			protected Integer computePropertyValue() {
				Integer idx = null;
				Integer trajectoryInput = trajectoryEncodedAxisNode.getInputNode().getValue();
				
				for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
					AxeCodeurNode axeCodeurNode = codeurNode.getAxeNode(i);
					Integer codeurInput = axeCodeurNode.getInputNode().getValue();
					if (Objects.equals(trajectoryInput, codeurInput)) {
						idx = i;
						break;
					}
				}
				return idx;
			}
		};
	}

	//////
	// Axis offset node
	
	public IRONode<Double> getScanPresetOffsetNode() {
		// Both preset offsets are the shared zero constant, so the position offsets below depend
		// only on the axis start values.
		return NodeFactory.getInstance().getZeroConstNode();
	}

	public IRONode<Double> getIndexPresetOffsetNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}
		
	private INode<Double> firstAxisEncodedPositionNode;

	private INode<Double> getFirstAxisEncodedPositionNode() {
		if (firstAxisEncodedPositionNode == null) {
			IRONode<Converter<Double, Double>> converterNode = buildPositionConverterNode(getFirstAxisEncodedPositionOffsetNode());
			// Shows global axis position 0 through a converter built from the first encoded axis's
			// start offset; the converter node is rebuilt when that offset changes.
			firstAxisEncodedPositionNode = new ConvertedNode<Double, Double>(Double.class, getAxisPositionNode(0), converterNode) {
				{
					addToInternal(converterNode);
				}
			};
		}
		return firstAxisEncodedPositionNode;
	}
	
	
	private IRONode<Double> firstAxisEncodedPositionOffsetNode;
	
	private IRONode<Double> getFirstAxisEncodedPositionOffsetNode() {
		if (firstAxisEncodedPositionOffsetNode == null) {
			// Combines the encoded axis start with the scan preset offset, which is zero in this
			// context.
			firstAxisEncodedPositionOffsetNode = AdvancedTrajectoryBaseContext.buildOffsetNode(TrueActivity.get(), getFirstAxisNode().getEncodedAxisNode().getStartNode(), getScanPresetOffsetNode());
		}
		return firstAxisEncodedPositionOffsetNode;
	}

	private INode<Double> secondAxisEncodedPositionNode;

	private INode<Double> getSecondAxisEncodedPositionNode() {
		if (secondAxisEncodedPositionNode == null) {
			IRONode<Converter<Double, Double>> converterNode = buildPositionConverterNode(getSecondAxisEncodedPositionOffsetNode());
			secondAxisEncodedPositionNode = new ConvertedNode<Double, Double>(Double.class, getAxisPositionNode(1), converterNode) {
				{
					addToInternal(converterNode);
				}
			};
		}
		return secondAxisEncodedPositionNode;
	}

	private IRONode<Double> secondAxisEncodedPositionOffsetNode;
	
	private IRONode<Double> getSecondAxisEncodedPositionOffsetNode() {
		if (secondAxisEncodedPositionOffsetNode == null) {
			// The second axis uses the index preset offset, which is also zero here.
			secondAxisEncodedPositionOffsetNode = AdvancedTrajectoryBaseContext.buildOffsetNode(TrueActivity.get(), getSecondAxisNode().getEncodedAxisNode().getStartNode(), getIndexPresetOffsetNode());
		}
		return secondAxisEncodedPositionOffsetNode;
	}

	private IRONode<Double> secondAxisIncrementPositionOffsetNode;

	private IRONode<Double> getSecondAxisIncrementPositionOffsetNode() {
		if (secondAxisIncrementPositionOffsetNode == null) {
			// Separate offset for an increment-driven second axis, based on the increment axis
			// start instead of the encoded one.
			secondAxisIncrementPositionOffsetNode = AdvancedTrajectoryBaseContext.buildOffsetNode(TrueActivity.get(), getSecondAxisNode().getIncrementAxisNode().getStartNode(), getIndexPresetOffsetNode());
		}
		return secondAxisIncrementPositionOffsetNode;
	}
	
	private INode<Double> secondAxisIncrementPositionNode;
	
	private INode<Double> getSecondAxisIncrementPositionNode() {
		if (secondAxisIncrementPositionNode == null) {
			IRONode<Converter<Double, Double>> converterNode = buildPositionConverterNode(getSecondAxisIncrementPositionOffsetNode());
			secondAxisIncrementPositionNode = new ConvertedNode<Double, Double>(Double.class, getAxisPositionNode(1), converterNode) {
				{
					addToInternal(converterNode);
				}
			};
		}
		return secondAxisIncrementPositionNode;
	}

	private static IRONode<Converter<Double, Double>> buildPositionConverterNode(final IRONode<Double> offsetNode) {
		// A new converter is created on each offset change, because the converter holds the offset
		// value it was built with.
		return new AComputeNode<Converter<Double, Double>>(null, offsetNode) {

			@Override
			protected Converter<Double, Double> computePropertyValue() {
				return new ConvertedOffsetNode.SafeOffsetConverter(offsetNode.getValue());
			}
		};
	}

	private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> specimenReferenceFirstAxisPositionNode;
	
	private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> getSpecimenReferenceFirstAxisPositionNode() {
		if (specimenReferenceFirstAxisPositionNode == null) {
			// The node's value comes from whichever reference node matches the first axis's
			// current type, so switching the axis type changes the source without rebuilding
			// anything.
			specimenReferenceFirstAxisPositionNode = new SwitchedNode<>(Double.class, getFirstAxisNode().getTypeNode());
			INode<Double> defaultPosition = getAxisPositionNode(0);
			// None, Time and Increment all show the raw global position of axis 0; only Encoded
			// goes through the start-offset conversion.
			specimenReferenceFirstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.None, defaultPosition);
			specimenReferenceFirstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, defaultPosition);
			specimenReferenceFirstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Increment, defaultPosition);
			specimenReferenceFirstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded, getFirstAxisEncodedPositionNode());
		}
		return specimenReferenceFirstAxisPositionNode;
	}

	private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> specimenReferenceSecondAxisPositionNode;
	
	private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> getSpecimenReferenceSecondAxisPositionNode() {
		if (specimenReferenceSecondAxisPositionNode == null) {
			specimenReferenceSecondAxisPositionNode = new SwitchedNode<>(Double.class, getSecondAxisNode().getTypeNode());
			INode<Double> defaultPosition = getAxisPositionNode(1);
			// Unlike the first axis, an Increment second axis has its own converted node, offset
			// by the increment axis start.
			specimenReferenceSecondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.None, defaultPosition);
			specimenReferenceSecondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, defaultPosition);
			specimenReferenceSecondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded, getSecondAxisEncodedPositionNode());
			specimenReferenceSecondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Increment, getSecondAxisIncrementPositionNode());
		}
		return specimenReferenceSecondAxisPositionNode;
	}

	// Constructor
	
	public MotionContext(MotionNode motionNode, CodeurNode codeurNode) {
		super(motionNode, Motion.class);
		
		// The snapshot starts at 0 and holds a real value only after entry() has run.
		this.wedgeDelayNode = NodeFactory.getInstance().createNumberNode(0d);
		
		this.originalCodeurNode = codeurNode;
		// Created with no parent and no cursor because it only stores a codeur value and is never
		// bound to the model.
		this.cloneCodeurNode = new CodeurNode(null, null, Codeur.class);
	}
}
