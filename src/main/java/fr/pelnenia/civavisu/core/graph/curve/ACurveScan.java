/*
 * Binds a curve graphic to a GraphicController that builds its data through the given algorithm
 * and accessor node, with a CurveGraphicManager that creates empty CurveData containers. Rebuild
 * mode and resource release are passed on to that controller.
 */
package fr.pelnenia.civavisu.core.graph.curve;

import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;

public abstract class ACurveScan extends AbstractGrCurve {

	private GraphicController grCtr;

	/**
	 * Calls the no-argument super constructor, so active and visible keep the parent's defaults.
	 */
	public ACurveScan(GraphicController.AAccessorNode dataNode, IDataAlgo algo) {
		grCtr = new GraphicController(this, algo, dataNode, new CurveGraphicManager());
	}

	public ACurveScan(GraphicController.AAccessorNode dataNode, IDataAlgo algo, boolean active, boolean visible) {
		super(active, visible);
		grCtr = new GraphicController(this, algo, dataNode, new CurveGraphicManager());
	}

	public void setRebuildMode(int mode) {
		grCtr.setRebuildMode(mode);
	}

	@Override
	public void releaseResources() {
		grCtr.releaseResources();
	}
}
