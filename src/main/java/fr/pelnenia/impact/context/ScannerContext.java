/*
 * Supplies position, unit, converter and format nodes for position indicators while a coder clone
 * is edited. The scanning and increment extractors wrap the coder mechanics extractors, shifted by
 * the first and second hardware reset positions. Per-axis unit nodes map millimetre axes to the
 * preferred distance unit, and the converter and format nodes are computed from those unit nodes.
 * All of these computed nodes are built on first request and cached in fields or maps keyed by
 * axis index, so repeated calls return the same node, which declares dependencies on its sources.
 * Methods for groups, transducer references, trajectories, triggers, trajectory axes, geometry,
 * welds and PRF throw UnsupportedOperationException, so callers may use this context only for
 * coder-related data.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.OffsetedPositionExtractor;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TransducerReference;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

public class ScannerContext extends AImpactContext<Codeur> implements IScannerPositionIndicatorContext,IPositionIndicatorContext{

	/**
	 * The next four fields are lazily built node caches, each created on its getter's first call
	 * and then reused.
	 */
	private AxeCodeurNode currentAxeCodeurNode;
	private EnumInspectionFaceNode inspectionFaceNode;
	private IRONode<IPositionExtractor> scanningPositionExtractorNode;
	private IRONode<IPositionExtractor> incrementPositionExtractorNode;
	
	public ScannerContext(CodeurNode codeurNode) {
		super(codeurNode, Codeur.class);
	}
	
	/**
	 * Returns the clone node made by the base class from the constructor's coder node, so edits
	 * through this context go to the clone.
	 */
	public CodeurNode getCodeurNode(){
		return (CodeurNode) getCloneNode();
	}

	@Override
	public INode<Double> getAxisPositionNode(Integer idx){
		return DefaultContext.getGlobalContext().getAxisPositionNode(idx);
	}
	
	@Override
	public INode<Double> getSpecimenReferenceAxisPositionNode(Integer idx) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public INode<Double> getCoderPositionNode(Integer idx) {
		return DefaultContext.getGlobalContext().getCoderPositionNode(idx);		
	}

	public PieceParametriqueNode getPieceNode(){
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}
	
	/**
	 * The axis node is built over the clone's axis list and indexed by the global
	 * current-coder-axis cursor, so it follows whichever axis that cursor selects.
	 */
	public AxeCodeurNode getCurrentCoderAxisNode(){
		if(currentAxeCodeurNode == null) {
			currentAxeCodeurNode = new AxeCodeurNode(getCodeurNode().getAxeListNode(),getCurrentCoderAxisNodeProperty(),AxeCodeur.class);
		}
		return currentAxeCodeurNode;
	}
	
	public ContextCursor getCurrentCoderAxisNodeProperty() {
		return DefaultContext.getGlobalContext().getCurrentCoderAxisNodeProperty();
	}

	@Override
	public CodeurMecaNode getCodeurMecaNode() {
		return getCodeurNode().getCodeurMecaNode();
	}

	@Override
	public INode<Double> getCoderPositionNode(int idx) {
		return DefaultContext.getGlobalContext().getCoderPositionNode(idx);		
	}

	@Override
	public EnumInspectionFaceNode getInspectionFaceNode() {
		if(inspectionFaceNode == null){
			// The node belongs only to this context and is not linked to the coder clone.
			inspectionFaceNode = (EnumInspectionFaceNode)NodeFactory.getInstance().createPropertyNode(null, null, EnumInspectionFace.class);
			inspectionFaceNode.setValue(EnumInspectionFace.P_1_A); // Default value
		}
		return inspectionFaceNode;
	}

	@Override
	public IRONode<IPositionExtractor> getScanningPositionExtractorNode() {
		if(scanningPositionExtractorNode == null) {
			final CodeurMecaNode codeurMecaNode = getCodeurNode().getCodeurMecaNode();

			
			// Get Position offset (first reset position)
			final ListPropertyNode<Double> positionListNode = getFacade().getImpactNode().getParametresHardNode().getResetPositionListNode();
			// Reset position 0 is the scanning offset; the increment extractor below uses position
			// 1.
			final ANode<Double> scanningPositionNode = positionListNode.getNodeAt(Double.class, 0);

				
			// Coder extractor shifted by the reset position offset
			scanningPositionExtractorNode = new AComputeNode<IPositionExtractor> (IPositionExtractor.class) {

				{
					// Depending on both sources makes the extractor follow changes to the coder
					// mechanics extractor or to the reset position.
					addDependency(codeurMecaNode.getScanningPositionExtractorNode());
					addDependency(scanningPositionNode);
				}
				@Override
				protected IPositionExtractor computePropertyValue() {
					// With no coder mechanics value, positions come from a fixed extractor at 0.
					if(codeurMecaNode.getValue() == null) {
						return new FixedPositionExtractor(0d);
					}
					
					Double offset =  scanningPositionNode.getValue();
	
					// A missing reset position counts as no shift.
					double offsetScanning = ( offset == null) ? 0d : offset;
					
					// The reset position is passed negated: a reset position of 25 becomes an
					// offset of -25 on the coder mechanics extractor.
					return new OffsetedPositionExtractor(-offsetScanning, codeurMecaNode.getScanningPositionExtractorNode().getValue());
				}
				
			};
			
		}
		return scanningPositionExtractorNode;
	}

	@Override
	public IRONode<IPositionExtractor> getIncrementPositionExtractorNode() {
		if(incrementPositionExtractorNode == null) {
			final CodeurMecaNode codeurMecaNode = getCodeurNode().getCodeurMecaNode();
		
			
			// Get Position offset (second reset position)
			final ListPropertyNode<Double> positionListNode = getFacade().getImpactNode().getParametresHardNode().getResetPositionListNode();
			final ANode<Double> incrementPositionNode = positionListNode.getNodeAt(Double.class,1);

				
			// Coder extractor shifted by the reset position offset
			incrementPositionExtractorNode = new AComputeNode<IPositionExtractor> (IPositionExtractor.class) {

				{
					// Mirrors the scanning extractor, but uses the coder mechanics increment
					// extractor and reset position 1.
					addDependency(codeurMecaNode.getIncrementPositionExtractorNode());
					addDependency(incrementPositionNode);
				}
				@Override
				protected IPositionExtractor computePropertyValue() {
					if(codeurMecaNode.getValue() == null) {
						return new FixedPositionExtractor(0d);
					}
					
					Double offset = incrementPositionNode.getValue();
	
					double offsetIncrement = ( offset == null) ? 0d : offset;
					
					return new OffsetedPositionExtractor(-offsetIncrement, codeurMecaNode.getIncrementPositionExtractorNode().getValue());
				}
				
			};
			
		}
		return incrementPositionExtractorNode;
	}

	@Override
	public IRONode<IPositionExtractor> getPositionExtractorNode(Integer idx) {
		// Index 0 selects scanning and 1 selects increment; any other index returns null, and a
		// null idx throws NullPointerException when the switch unboxes it.
		switch(idx) {
		case  0 : /*PositionWrapper.PositionType.SCANNING*/
			return getScanningPositionExtractorNode();
		case  1 : /*PositionWrapper.PositionType.INCREMENT*/
			return getIncrementPositionExtractorNode();
		}
		return null;
	}
	
	@Override
	public GroupReferenceNode getGroupReferenceNode() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public ATransducerReferenceNode<? extends TransducerReference> getTransducerReferenceNode(
			RafaleNode currentRafale) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MotionTrajectoryNode getTrajectoryNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public MotionTriggerNode getTriggerNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public TrajectoryAxisNode getFirstAxisNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public TrajectoryAxisNode getSecondAxisNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public GeometrieNode getGeometrieNode() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public WeldSTSNode getWeldNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IRONode<Double> getPrfNode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Cache of unit nodes per axis index, so each axis gets a single computed node.
	 */
	private final Map<Integer, IRONode<EnumUnit>> axisUnitNodeMap = new HashMap<Integer, IRONode<EnumUnit>>();
	
	@Override
	public IRONode<EnumUnit> getAxisUnitNode(Integer idx) {
		IRONode<EnumUnit> axisUnitNode = axisUnitNodeMap.get(idx);
		if (axisUnitNode == null) {
			
			// The coder's axis unit node and the preferred distance unit node are captured when
			// the axis is first requested, and the computed node depends on both.
			final IRONode<EnumUnit> coderUnitNode = getCodeurMecaNode().getAxeNode(idx).getAxisTypeNode().getEnumUnitNode();
			final IRONode<EnumUnit> prefDistanceUnitNode = getPreferencesNode().getDistanceUnitNode();
			axisUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class) {
				{
					addDependency(coderUnitNode);
					addDependency(prefDistanceUnitNode);
				}
				@Override
				protected EnumUnit computePropertyValue() {
					// An axis without a unit is reported as NONE.
					if(coderUnitNode.getValue() == null) {
						return EnumUnit.NONE;
					}
					switch (coderUnitNode.getValue()) {
					// Millimetre axes are shown in the preferred distance unit (MILIMETER with an
					// INCH preference gives INCH); any other axis unit, such as INCH, is kept
					// whatever the preference.
					case MILIMETER:
						return prefDistanceUnitNode.getValue();
					default:
						return coderUnitNode.getValue();
					}
				}
			};
			axisUnitNodeMap.put(idx, axisUnitNode);
		}
		return axisUnitNode;
	}
	
	private final Map<Integer, IRONode<Converter<Double, Double>>> axisUnitConverterNodeMap = new HashMap<Integer, IRONode<Converter<Double,Double>>>();
	
	@Override
	public IRONode<Converter<Double, Double>> getAxisUnitConverterNode(
			Integer idx) {
		IRONode<Converter<Double, Double>> axisUnitConverterNode = axisUnitConverterNodeMap.get(idx);
		if (axisUnitConverterNode == null) {
			axisUnitConverterNode = new AComputeNode<Converter<Double,Double>>(null) {

				{
					// Depends on the cached unit node for the same index, building it on demand.
					addDependency(getAxisUnitNode(idx));
				}
				
				@Override
				protected Converter<Double, Double> computePropertyValue() {
					final EnumUnit axisUnit = getAxisUnitNode(idx).getValue();
					switch (axisUnit) {
					// Inch axes get the millimetre-inch converter, and every other unit gets the
					// pass-through converter.
					case INCH:
						return MmInchConverter.get();
					default:
						return NoneDoubleConverter.get();	
					}
				}
				
			};
			axisUnitConverterNodeMap.put(idx,axisUnitConverterNode);
		}
		return axisUnitConverterNode;
	}

	private final Map<Integer, IRONode<DecimalFormat>> axisUnitFormatNodeMap = new HashMap<Integer, IRONode<DecimalFormat>>();

	@Override
	public IRONode<DecimalFormat> getAxisUnitFormatNode(Integer idx) {
		IRONode<DecimalFormat> axisUnitFormatNode = axisUnitFormatNodeMap.get(idx);
		if (axisUnitFormatNode == null) {
			axisUnitFormatNode = new AComputeNode<DecimalFormat>(null) {
				{
					addDependency(getAxisUnitNode(idx));
				}
				
				@Override
				protected DecimalFormat computePropertyValue() {
					final EnumUnit axisUnit = getAxisUnitNode(idx).getValue();
					// Inches show up to three decimals and all other units up to two, so 12.34567
					// formats as "12.346" in inches and "12.35" otherwise.
					switch (axisUnit) {
					case INCH:
						return new DecimalFormat("0.###");
					default:
						return new DecimalFormat("0.##");	
					}
				}
				
			};
			axisUnitFormatNodeMap.put(idx, axisUnitFormatNode);
		}
		return axisUnitFormatNode;
	}

}
