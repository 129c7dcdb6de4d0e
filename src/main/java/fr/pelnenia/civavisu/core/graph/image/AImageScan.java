/*
 * Binds an image graphic to a GraphicController that builds its data through the given algorithm
 * and accessor node, with an ImageGraphicManager backed by a new ResoDepManager. The node is kept
 * for subclasses through getDataNode, and rebuild mode and release go to the controller.
 */
package fr.pelnenia.civavisu.core.graph.image;

import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.graph.ResoDepManager;

public abstract class AImageScan extends AbstractGrImage {
	private GraphicController grCtr;
	private GraphicController.AAccessorNode dataNode;

	public AImageScan(GraphicController.AAccessorNode dataNode, IDataAlgo algo) {
		this.dataNode = dataNode;
		grCtr = new GraphicController(this, algo, dataNode, new ImageGraphicManager(new ResoDepManager()));
	}

	protected GraphicController.AAccessorNode getDataNode() {
		return dataNode;
	}

	public void setRebuildMode(int mode) {
		grCtr.setRebuildMode(mode);
	}

	@Override
	public void releaseResources() {
		grCtr.releaseResources();
	}
}
