/*
 * Builds the 3D scan display state from a reference frame and a scan algorithm result, colored
 * with a table made from a ramp color map and an opacity threshold. The constructor ties the node
 * to all four inputs: the reference and result as dependencies, the color map and threshold as
 * listened sources. computeState builds a full state from them. updateDataBuffer replaces only the
 * data of the current state.
 */
package fr.pelnenia.impact.imagerie.v3d.scan;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.algo.bscan.AlgoColorTable;
import fr.pelnenia.impact.util.EmptyRegisterer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DScanState;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.util.V3DColorTable;
import fr.pelnenia.xtools.dn.IROValueNode;

public class V3DScanStateNode extends AV3DImpactStateNode<V3DScanState> implements IV3DStateNode<V3DScanState> {
	
	private final IV3DReferenceNode referenceNode;
	private final IRONode<? extends IScan3DAlgoResult> algoResultNode;
	private final IRampColorMapNode colorMapNode;
	private final IROValueNode<Double> opacityThresholdNode;

	public V3DScanStateNode(IActivity activity, IV3DImpactContext context, IV3DReferenceNode referenceNode, 
			IRONode<? extends IScan3DAlgoResult> algoResultNode, IRampColorMapNode colorMapNode,
			IROValueNode<Double> opacityThresholdNode) {
		// No state node registerer is taken from the caller here; an empty one is passed to the
		// base node.
		super(activity, context, EmptyRegisterer.get());
		this.referenceNode = referenceNode;
		this.algoResultNode = algoResultNode;
		this.colorMapNode = colorMapNode;
		this.opacityThresholdNode = opacityThresholdNode;
		addDependency(referenceNode);
		addDependency(algoResultNode);
		listenTo(colorMapNode);
		listenTo(opacityThresholdNode);
	}
	
	/**
	 * Derives a new state from the current one with the given buffer in place of the data, so
	 * geometry, frame and colors are kept; ignored once the node is closed.
	 */
	public void updateDataBuffer(byte[] dataBuffer) {
		if(!isClosed())
			changeCurrentState(getState().createStateWithUpdatedData(dataBuffer));
	}
	
	@Override
	protected V3DScanState computeState() {
		// The state stays null until both the reference frame and the algorithm result have a
		// value; the color table is built only then.
		V3DScanState state = null;
		Repere3D reference = referenceNode.getValue();
		IScan3DAlgoResult algoResult = algoResultNode.getValue();
		if((reference != null) && (algoResult != null)) {
			// Color map and opacity threshold are read at each computation, so a change in either
			// gives a new table on the next state.
			V3DColorTable colorTable = AlgoColorTable.buildColorTable(colorMapNode.getValue(), opacityThresholdNode.getValue());
			state = new V3DScanState(reference, algoResult.getGeometry(), algoResult.getDataBuffer(), algoResult.getBufferWidth(), algoResult.getBufferHeight(), colorTable);
		}
		return state;
	}

}
