/*
 * Provides every node an A-scan gate graphic object reads for the echodynamic gate of a grid
 * verification. Start and end positions go through the cursor manager and the 2D zone. Depth
 * bounds convert the digitization window through the salvo's first raypath, and time range limits
 * are divided out of sample counts and sampling frequency. It also supplies the threshold and its
 * bounds, threshold visibility by threshold type, colour and selection state. Most derived nodes
 * are built on the first getter call and cached in fields, and releaseResources closes those
 * compute, position and colour nodes that exist. Peak and unit-formatter getters throw
 * UnsupportedOperationException.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumThresholdTypeNode;
import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.navigation.converter.node.ThresholdConverterNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.ThresholdNode;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.NativeRaypathTools;

import java.awt.Color;

import org.jdesktop.beansbinding.Converter;

public class EchoDynGateNodeProvider implements IAScanGateGrObjNodeProvider {
	/** le node de la zone 2D */
	private final Zone2DNode zone2DNode;
	
	/** le node qui contient la valeur du départ en profondeur */
	private INumberNode<Double> startNode;

	private INumberNode<Double> endNode;
	
	private ThresholdNode thresholdNode;

	private final GridVerificationNode gridVerificationNode;
	
	/** cursor graphic object node manager (pour le cut start position node et cut end position node) */
	private final CursorGrObjNodeManager cursorGrObjNodeManager;

	private final INumberNode<Double> levelNode;

	private final EnumThresholdTypeNode thresholdTypeNode;
	
	private final IRONode<Double> digitStartNode;
	
	private final IRONode<Double> digitLengthNode;
	
	private final IRONode<Double> ampRefNode;
	
	private final IRONode<Double> samplingFrequencyNode;
	
	private final IRONode<Integer> minSampleCountNode;
	
	private final IRONode<Integer> maxSampleCountNode;
	
	private final IRONode<Integer> salvoIdNode;
	
	private final IRONode<Boolean> editableNode;
	
	private final IRONode<Boolean> selectableNode;
	
	private final INode<Boolean> selectedNode;
	
	/** le noeud du min de la zone 2D */
	private IRONode<Double> minStartNode;
	/** le noeud du max de la zone 2D */
	private IRONode<Double> maxEndNode;
	
	private IRONode<Double> minRangeNode;
	
	private IRONode<Double> maxRangeNode;
	
	private IRONode<Double> minThresholdNode;
	
	private IRONode<Double> maxThresholdNode;

	private IRONode<Boolean> positiveThresholdVisibilityNode;

	private IRONode<Boolean> negativeThresholdVisibilityNode;

	private IRONode<Color> colorNode;

	private final IActivity activity;

	/**
	 * Only stores its arguments, except the selected node, which is created here with the value
	 * true. Start, end and threshold nodes are left for the getters.
	 */
	public EchoDynGateNodeProvider(CursorGrObjNodeManager cursorGrObjNodeManager, IActivity activity, IRONode<Double> digitStartNode, IRONode<Double> digitLengthNode, GridVerificationNode gridVerificationNode, Zone2DNode zone2DNode, INumberNode<Double> levelNode, EnumThresholdTypeNode thresholdTypeNode, IRONode<Double> ampRefNode, IRONode<Double> samplingFrequencyNode, IRONode<Integer> minSampleCountNode, IRONode<Integer> maxSampleCountNode, IRONode<Integer> salvoIdNode, IRONode<Boolean> editableNode, IRONode<Boolean> selectableNode) {
		this.zone2DNode = zone2DNode;
		this.cursorGrObjNodeManager = cursorGrObjNodeManager;
		this.activity = activity;
		this.gridVerificationNode = gridVerificationNode;
		this.digitStartNode = digitStartNode;
		this.digitLengthNode = digitLengthNode;
		this.ampRefNode = ampRefNode;
		this.samplingFrequencyNode = samplingFrequencyNode;
		this.minSampleCountNode = minSampleCountNode;
		this.maxSampleCountNode = maxSampleCountNode;
		this.salvoIdNode = salvoIdNode;
		this.selectedNode = NodeFactory.getInstance().createExternalNode(true);
		this.selectableNode = selectableNode;
		this.editableNode = editableNode;
		this.levelNode = levelNode;
		this.thresholdTypeNode = thresholdTypeNode;
	}
	
	@Override
	public IRONode<Double> getMinTimeNode() {
		if(minStartNode == null) {
			// Depth at the digitization start, passed to the compute node along with the digit
			// start node. It takes the first raypath from the first raypath cursor provider for
			// this salvo, the numerization gate, index 0 and the shot dimension. It converts that
			// raypath to an array and computes the cartesian depth there. The raypath list must
			// hold at least one entry, or get(0) throws.
			minStartNode = new AComputeNode<Double>(Double.class, getDigitStartNode()) {
				@Override
				protected Double computePropertyValue() {
					RayPath3D raypath3D = cursorGrObjNodeManager.getFirstRaypathCursorNodeProvider(salvoIdNode.getValue(), ModelConstants.NUMERIZATION_GATE_ID,/* gate index (here 32 for echodyn gate) */ 0, EnumDimension.Shot).getRaypathListNode().getValue().get(0);
					double[] raypath = ImpactRaypathTools.convertRayPath3DtoTrajet(raypath3D);
					return NativeRaypathTools.computeCartesianDepth(raypath, getDigitStartNode().getValue());
				}
			};
		}
		return minStartNode;	
	}

	@Override
	public IRONode<Double> getMaxTimeNode() {
		if(maxEndNode == null) {
			// Same raypath as the minimum, evaluated at start plus length. Example: start 10 and
			// length 25 give the depth at 35 along that path.
			maxEndNode = new AComputeNode<Double>(Double.class, getDigitStartNode(), getDigitLengthNode()) {
				 @Override
				 protected Double computePropertyValue() {
					 RayPath3D raypath3D = cursorGrObjNodeManager.getFirstRaypathCursorNodeProvider(salvoIdNode.getValue(), ModelConstants.NUMERIZATION_GATE_ID,/* gate index (here 32 for echodyn gate) */ 0, EnumDimension.Shot).getRaypathListNode().getValue().get(0);
					double[] raypath = ImpactRaypathTools.convertRayPath3DtoTrajet(raypath3D);
					return NativeRaypathTools.computeCartesianDepth(raypath, getDigitStartNode().getValue() + getDigitLengthNode().getValue());
				}			 
			 };
		}
		return maxEndNode;
	}

	@Override
	public IRONode<Boolean> getTimeEditableNode() {
		return editableNode;
	}

	@Override
	public INode<Double> getStartTimeNode() {
		if(startNode == null) {
			// Start and end nodes share the cursor manager, the 2D zone and the salvo id, and are
			// closed in releaseResources.
			startNode = new EchodynStartNode(cursorGrObjNodeManager, zone2DNode, salvoIdNode);
		}
		return startNode;
	}

	@Override
	public INode<Double> getEndTimeNode() {
		if(endNode == null) {
			endNode = new EchodynEndNode(cursorGrObjNodeManager, zone2DNode, salvoIdNode);
		}
		return endNode;
	}
	
	public Zone2DNode getZone2DNode() {
		return zone2DNode;
	}
	
	private IRONode<Double> getAmpRefNode() {
		return ampRefNode;
	}

	private IRONode<Double> getDigitStartNode() {
		return digitStartNode;
	}

	private IRONode<Double> getDigitLengthNode() {
		return digitLengthNode;
	}

	public GridVerificationNode getGridVerificationNode() {
		return gridVerificationNode;
	}

	@Override
	public IRONode<Double> getMinThresholdNode() {
		if(minThresholdNode == null) {
			// Maps the constant zero through a ThresholdConverterNode built on the reference
			// amplitude. The instance initializer adds the converter with addToInternal. The
			// maximum below builds its own converter over the constant one.
			IRONode<? extends Converter<Double, Double>> converterNode = new ThresholdConverterNode(ampRefNode);
			minThresholdNode = new ConvertedRONode<Double, Double>(Double.class, NodeFactory.getInstance().getZeroConstNode(), converterNode) {
				{
					super.addToInternal(converterNode);
				}
			};
		}
		return minThresholdNode;
	}
	
	@Override
	public IRONode<Double> getMaxThresholdNode() {
		if(maxThresholdNode == null) {
			IRONode<? extends Converter<Double, Double>> converterNode = new ThresholdConverterNode(ampRefNode);
			maxThresholdNode = new ConvertedRONode<Double, Double>(Double.class, NodeFactory.getInstance().getOneConstNode(), converterNode) {
				{
					super.addToInternal(converterNode);
				}
			};
		}
		return maxThresholdNode;
	}

	@Override
	public IRONode<Boolean> getThresoldEditableNode() {
		return editableNode;
	}
	
	@Override
	public INode<Double> getThresholdNode() {
		if(thresholdNode == null) {
			// Built on the level and reference amplitude nodes; the initializer also adds the
			// outer class's level node with addToInternal.
			thresholdNode = new ThresholdNode(levelNode, getAmpRefNode()) {
				{
					super.addToInternal(EchoDynGateNodeProvider.this.levelNode);
				}
			};
		}
		return thresholdNode;
	}

	@Override
	public IRONode<Double> getMinFloatingThresholdNode() {
		// Returns a fresh external node on every call; it is neither cached nor closed in
		// releaseResources.
		return NodeFactory.getInstance().createExternalNode(Double.class);
	}

	@Override
	public IRONode<Double> getMinTimeRangeNode() {
		if(minRangeNode == null) {
			// Integer count divided by a Double frequency, so the division is in floating point
			// and is not truncated. Example: 100 samples at 50 gives 2.0, and a frequency of 0
			// gives Infinity.
			minRangeNode = new AComputeNode<Double>(Double.class, samplingFrequencyNode, minSampleCountNode) {
				 @Override
				 protected Double computePropertyValue() {
					return minSampleCountNode.getValue()/samplingFrequencyNode.getValue();
				}
			 };
		}
		return minRangeNode;
	}

	@Override
	public IRONode<Double> getMaxTimeRangeNode() {
		if(maxRangeNode == null) {
			maxRangeNode = new AComputeNode<Double>(Double.class, samplingFrequencyNode, maxSampleCountNode) {
			 @Override
			 protected Double computePropertyValue() {
				return maxSampleCountNode.getValue()/samplingFrequencyNode.getValue();
			 }
		};
		}
		return maxRangeNode;
	}

	@Override
	public IRONode<Boolean> getNegativeThresholdVisibilityNode() {
		// Cached in the field named positiveThresholdVisibilityNode. True for ABSOLUTE and
		// NEGATIVE, false for POSITIVE or when the grid verification or threshold type is null.
		// Any other type throws.
		if(positiveThresholdVisibilityNode==null){
			positiveThresholdVisibilityNode = new AComputeNode<Boolean>(Boolean.class,thresholdTypeNode) {
			 {
				 // The initializer registers the node with the activity through addActivityUpdate.
				 activity.addActivityUpdate(this);
			}
			@Override
			protected Boolean computePropertyValue() {
				if(getGridVerificationNode().getValue()!=null&&thresholdTypeNode.getValue()!=null){
					switch(thresholdTypeNode.getValue()){
					case ABSOLUTE:
					case NEGATIVE: return true;
					case POSITIVE: return false;
					default:
						throw new UnsupportedOperationException();
					}
				}
				else return false;
			}
			};
		}
		return positiveThresholdVisibilityNode;
	}
	@Override
	public IRONode<Boolean> getPositiveThresholdVisibilityNode() {
		// Cached in the field named negativeThresholdVisibilityNode. True for ABSOLUTE and
		// POSITIVE, false for NEGATIVE or when either input is null, and it throws for any other
		// type.
		if(negativeThresholdVisibilityNode==null){
			negativeThresholdVisibilityNode = new AComputeNode<Boolean>(Boolean.class,thresholdTypeNode) {
			 {
				 activity.addActivityUpdate(this);
			}
			@Override
			protected Boolean computePropertyValue() {
				if(getGridVerificationNode().getValue()!=null&&thresholdTypeNode.getValue()!=null){
					switch(thresholdTypeNode.getValue()){
					case ABSOLUTE:
					case POSITIVE: return true;
					case NEGATIVE: return false;
					default:
						throw new UnsupportedOperationException();
					}
				}
				else return false;
			}
			};
		}
		return negativeThresholdVisibilityNode;
	}

	@Override
	public INode<Boolean> getSelectedNode() {
		return selectedNode;
	}

	@Override
	public IRONode<Boolean> getSelectableNode() {
		return selectableNode;
	}

	@Override
	public IRONode<Color> getColorNode() {
		if(colorNode == null) {
			// Constant measure-gate colour, wrapped in an external node on the first call.
			this.colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.Gate.MEASURE_GATE);
		}
		return colorNode;
	}

	@Override
	public IRONode<IPeak> getPeakNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IUnitFormatter getAmpUnitFormatter() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IUnitFormatter getTofUnitFormatter() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void releaseResources() {
		if(startNode!=null)startNode.close();
		if(endNode!=null)endNode.close();
		if(minStartNode !=null)minStartNode.close();
		if(maxEndNode !=null)maxEndNode.close();
		if(minRangeNode!=null)minRangeNode.close();
		if(maxRangeNode!=null)maxRangeNode.close();
		if(positiveThresholdVisibilityNode!=null)positiveThresholdVisibilityNode.close();
		if(negativeThresholdVisibilityNode!=null)negativeThresholdVisibilityNode.close();
		if(colorNode!=null)colorNode.close();
	}
	

}
