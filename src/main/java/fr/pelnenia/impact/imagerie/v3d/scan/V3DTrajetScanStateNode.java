/*
 * Builds the 3D scan display state for an image shader result, from a reference frame, a ramp
 * color map and an opacity threshold. The constructor makes the reference and result nodes
 * dependencies and listens to the color map and threshold. computeState combines them into a
 * V3DScanState. updateDataBuffer swaps only the data of the existing state. Unlike
 * V3DScanStateNode, the caller supplies the registerer handed to the base node.
 */
package fr.pelnenia.impact.imagerie.v3d.scan;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.algo.bscan.AlgoColorTable;
import fr.pelnenia.impact.imagerie.algo.bscan.Image3DShaderResult;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DScanState;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.util.V3DColorTable;
import fr.pelnenia.xtools.dn.IROValueNode;

public class V3DTrajetScanStateNode extends AV3DImpactStateNode<V3DScanState> {
	
	private final IV3DReferenceNode referenceNode;
	private final IRONode<Image3DShaderResult> algoResultNode;
	private final IRampColorMapNode colorMapNode;
	private final IROValueNode<Double> opacityThresholdNode;

	public V3DTrajetScanStateNode(IActivity activity, IV3DImpactContext context, IV3DReferenceNode referenceNode, 
			IRONode<Image3DShaderResult> algoResultNode, IRampColorMapNode colorMapNode,
			IROValueNode<Double> opacityThresholdNode, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		// The caller's registerer is passed on to the base node.
		super(activity, context, stateNodeRegisterer);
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
	 * Keeps frame, geometry and color table of the current state and replaces its data with the
	 * given buffer; does nothing after the node is closed.
	 */
	public void updateDataBuffer(byte[] dataBuffer) {
		if(!isClosed())
			changeCurrentState(getState().createStateWithUpdatedData(dataBuffer));
	}
	
	@Override
	protected V3DScanState computeState() {
		// Null is returned while either the reference frame or the shader result is missing.
		V3DScanState state = null;
		Repere3D reference = referenceNode.getValue();
		Image3DShaderResult algoResult = algoResultNode.getValue();
		if((reference != null) && (algoResult != null)) {
			V3DColorTable colorTable = AlgoColorTable.buildColorTable(colorMapNode.getValue(), opacityThresholdNode.getValue());
			// Geometry, data and buffer size all come from the shader result, the frame from the
			// reference node.
			state = new V3DScanState(reference, algoResult.getGeometry3D(), algoResult.getData(), algoResult.getBufferWidth(), algoResult.getBufferHeight(), colorTable);
		}
		return state;
	}

}
