/*
 * Adapts one gate model node plus salvo-level nodes into the set of nodes an A-scan gate graphic
 * object reads. The constructor stores the injected nodes and creates only the selection node.
 * Derived nodes, including max time, threshold, time-range bounds, threshold visibilities, color
 * and floating threshold, are built on the first getter call and reused afterwards.
 * releaseResources closes whichever of those derived nodes were built. Time bounds come from digit
 * start and length, while the gate's start and end come from its soundpath range.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.navigation.node.ThresholdNode;

import java.awt.Color;

public class AScanGateNodeProvider implements IAScanGateGrObjNodeProvider {

	private final PorteNode gateNode;
	private final IRONode<Double> digitStartNode;
	private final IRONode<Double> digitLengthNode;
	private final IRONode<Double> ampRefNode;
	private final IRONode<Double> samplingFrequencyNode;
	private final IRONode<Integer> minSampleCountNode;
	private final IRONode<Integer> maxSampleCountNode;
	private final INode<IPeak> peakNode;
	private final IUnitFormatter ampUnitFormatter;
	private final IUnitFormatter tofUnitFormatter;
	/**
	 * One editable node drives both time editing and threshold editing.
	 */
	private final IRONode<Boolean> editableNode, selectableNode;
	private final INode<Boolean> selectedNode;

	/**
	 * Lazily built: each stays null until its getter runs, and only these fields are closed by
	 * releaseResources.
	 */
	private IRONode<Double> maxTimeNode;
	private INode<Double> thresholdNode;
	private IRONode<Double> minRangeNode;
	private IRONode<Double> maxRangeNode;
	private IRONode<Boolean> positiveThresholdVisibilityNode;
	private IRONode<Boolean> negativeThresholdVisibilityNode;
	private IRONode<Color> colorNode;
	private IRONode<Double> minFloatingThresholdNode;

	public AScanGateNodeProvider(
			IRONode<Double> digitStartNode,
			IRONode<Double> digitLengthNode,
			IRONode<Double> ampRefNode,
			IRONode<Double> samplingFrequencyNode,
			IRONode<Integer> minSampleCountNode,
			IRONode<Integer> maxSampleCountNode,
			PorteNode gateNode,
			INode<IPeak> peakNode,
			IUnitFormatter ampUnitFormatter,
			IUnitFormatter tofUnitFormatter,
			IRONode<Boolean> editableNode,
			IRONode<Boolean> selectableNode
	) {
		this.gateNode = gateNode;
		this.digitStartNode = digitStartNode;
		this.digitLengthNode = digitLengthNode;
		this.ampRefNode = ampRefNode;
		this.samplingFrequencyNode = samplingFrequencyNode;
		this.minSampleCountNode = minSampleCountNode;
		this.maxSampleCountNode = maxSampleCountNode;
		this.peakNode = peakNode;
		this.ampUnitFormatter = ampUnitFormatter;
		this.tofUnitFormatter = tofUnitFormatter;
		// The selection state is the one node created here rather than injected, and it starts as
		// true.
		this.selectedNode = NodeFactory.getInstance().createExternalNode(true);
		this.selectableNode = selectableNode;
		this.editableNode = editableNode;
	}

	private PorteNode getGateNode() {
		return gateNode;
	}

	private IRONode<Double> getDigitStartNode() {
		return digitStartNode;
	}

	private IRONode<Double> getDigitLengthNode() {
		return digitLengthNode;
	}

	private IRONode<Double> getAmpRefNode() {
		return ampRefNode;
	}

	@Override
	public IRONode<Double> getMinTimeNode() {
		// The lower time bound is the digit start node itself, not a copy.
		return getDigitStartNode();
	}

	@Override
	public IRONode<Double> getMaxTimeNode() {
		if (maxTimeNode == null) {
			// Upper time bound is start plus length: start 20.0 and length 80.0 give 100.0. Both
			// are dependencies, so it recomputes on either change.
			maxTimeNode = new AComputeNode<Double>(Double.class, getDigitStartNode(), getDigitLengthNode()) {
				@Override
				protected Double computePropertyValue() {
					return AScanGateNodeProvider.this.getDigitStartNode().getValue() + AScanGateNodeProvider.this.getDigitLengthNode().getValue();
				}
			};
		}
		return maxTimeNode;
	}

	@Override
	public IRONode<Boolean> getTimeEditableNode() {
		return editableNode;
	}

	@Override
	public INode<Double> getStartTimeNode() {
		// Writable nodes on the gate's soundpath range, so edits made through the graphic land in
		// the gate model.
		return getGateNode().getRangeNode().getSoundpathRangeNode().getStartNode();
	}

	@Override
	public INumberNode<Double> getEndTimeNode() {
		return getGateNode().getRangeNode().getSoundpathRangeNode().getEndNode();
	}

	@Override
	public IRONode<Double> getMinThresholdNode() {
		// The threshold bounds are the factory's constant zero and one nodes, never closed here.
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	public IRONode<Double> getMaxThresholdNode() {
		return NodeFactory.getInstance().getOneConstNode();
	}

	@Override
	public IRONode<Boolean> getThresoldEditableNode() {
		return editableNode;
	}

	@Override
	public INode<Double> getThresholdNode() {
		if (thresholdNode == null) {
			// Combines the gate's threshold level with the amplitude reference; built once and
			// then reused.
			thresholdNode = new ThresholdNode(getGateNode().getThresholdNode().getLevelNode(), getAmpRefNode());
		}
		return thresholdNode;
	}

	@Override
	public IRONode<Double> getMinTimeRangeNode() {
		if (minRangeNode == null) {
			minRangeNode = new AComputeNode<Double>(Double.class, samplingFrequencyNode, minSampleCountNode) {
				@Override
				protected Double computePropertyValue() {
					// Integer sample count divided by the frequency gives a double: 100 samples at
					// 50.0 gives 2.0. Both inputs are dependencies.
					return minSampleCountNode.getValue() / samplingFrequencyNode.getValue();
				}
			};
		}
		return minRangeNode;
	}

	@Override
	public IRONode<Double> getMaxTimeRangeNode() {
		if (maxRangeNode == null) {
			maxRangeNode = new AComputeNode<Double>(Double.class, samplingFrequencyNode, maxSampleCountNode) {
				@Override
				protected Double computePropertyValue() {
					return maxSampleCountNode.getValue() / samplingFrequencyNode.getValue();
				}
			};
		}
		return maxRangeNode;
	}

	@Override
	public IRONode<Boolean> getNegativeThresholdVisibilityNode() {
		// Hidden when the gate value is null. Otherwise it is visible for ABSOLUTE and NEGATIVE
		// types and hidden for POSITIVE.
		if (positiveThresholdVisibilityNode == null) {
			positiveThresholdVisibilityNode = new AComputeNode<Boolean>(Boolean.class, getGateNode().getThresholdNode().getTypeNode()) {
				@Override
				protected Boolean computePropertyValue() {
					if (getGateNode().getValue() == null) {
						return false;
					}
					switch (getGateNode().getThresholdNode().getTypeNode().getValue()) {
						case ABSOLUTE:
						case NEGATIVE:
							return true;
						case POSITIVE:
							return false;
						default:
							// Any other threshold type fails when the value is computed, not when
							// the node is built.
							throw new UnsupportedOperationException();
					}
				}
			};
		}
		return positiveThresholdVisibilityNode;
	}

	@Override
	public IRONode<Boolean> getPositiveThresholdVisibilityNode() {
		// Mirror of the negative case: visible for ABSOLUTE and POSITIVE, hidden for NEGATIVE and
		// when the gate value is null. ABSOLUTE therefore shows both lines.
		if (negativeThresholdVisibilityNode == null) {
			negativeThresholdVisibilityNode = new AComputeNode<Boolean>(Boolean.class, getGateNode().getThresholdNode().getTypeNode()) {
				@Override
				protected Boolean computePropertyValue() {
					if (getGateNode().getValue() == null) {
						return false;
					}
					switch (getGateNode().getThresholdNode().getTypeNode().getValue()) {
						case ABSOLUTE:
						case POSITIVE:
							return true;
						case NEGATIVE:
							return false;
						default:
							throw new UnsupportedOperationException();
					}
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
		if (colorNode == null) {
			// Color is derived from the gate node and built on first request.
			colorNode = new GateColorNode(getGateNode());
		}
		return colorNode;
	}

	@Override
	public IRONode<Double> getMinFloatingThresholdNode() {
		if (minFloatingThresholdNode == null) {
			// Created with only its type and no source or dependency, so it holds whatever value
			// is set on it externally.
			minFloatingThresholdNode = NodeFactory.getInstance().createExternalNode(Double.class);
		}
		return minFloatingThresholdNode;
	}

	@Override
	public IRONode<IPeak> getPeakNode() {
		return peakNode;
	}

	@Override
	public IUnitFormatter getAmpUnitFormatter() {
		return ampUnitFormatter;
	}

	@Override
	public IUnitFormatter getTofUnitFormatter() {
		return tofUnitFormatter;
	}

	@Override
	public void releaseResources() {
		if (maxTimeNode != null) {
			maxTimeNode.close();
		}
		if (thresholdNode != null) {
			thresholdNode.close();
		}
		if (minRangeNode != null) {
			minRangeNode.close();
		}
		if (maxRangeNode != null) {
			maxRangeNode.close();
		}
		if (positiveThresholdVisibilityNode != null) {
			positiveThresholdVisibilityNode.close();
		}
		if (negativeThresholdVisibilityNode != null) {
			negativeThresholdVisibilityNode.close();
		}
		if (colorNode != null) {
			colorNode.close();
		}
		if (minFloatingThresholdNode != null) {
			minFloatingThresholdNode.close();
		}
	}
}
