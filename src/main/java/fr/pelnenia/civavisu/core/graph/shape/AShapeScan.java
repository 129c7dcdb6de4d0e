package fr.pelnenia.civavisu.core.graph.shape;

import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.GraphicController.AAccessorNode;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;

/**
 * Shape fed by a data node through a GraphicController. The controller is given this object and a
 * new ShapeGraphicManager, which supplies ShapeData instances.
 */
public abstract class AShapeScan extends AbstractGrShape {
	private AAccessorNode dataNode;
	private GraphicController grCtr;
	
	/**
	 * Objet graphique géré par un data node
	 * @param dataNode Accesseur pour récupérer des données en provenance du scan
	 */
	public AShapeScan(AAccessorNode dataNode, IDataAlgo algo) {
		super();
		//-- Référence sur le data node
		this.dataNode = dataNode;
		// Created after dataNode is assigned, so getDataNode() is already set once the controller
		// exists.
		grCtr = new GraphicController(this, algo, dataNode, new ShapeGraphicManager());
	}

	/**
	 * Objet graphique géré par un data node
	 * @param dataNode Accesseur pour récupérer des données en provenance du scan
	 * @param active true si l'objet graphique doit être calculée à chaque rafraichissement du data node, false sinon
	 * @param visible true si le graphique doit être visible, faux sinon
	 */
	public AShapeScan(AAccessorNode dataNode, IDataAlgo algo, boolean active, boolean visible) {
		super(active, visible);
		//-- Référence sur le data node
		this.dataNode = dataNode;
		grCtr = new GraphicController(this, algo, dataNode, new ShapeGraphicManager());
	}
	
	/**
	 * Accesseur sur le data node
	 * @return Le data node utilisé dans le scan
	 */
	protected AAccessorNode getDataNode() {
		return dataNode;
	}
	
	/**
	 * Definit le mode de reconstruction de l'objet graphique si le context a changé
	 * @param mode Mode de reconstruction: @see fr.pelnenia.civavisu.core.graph.GraphicController.
	 */
	public void setRebuildMode(int mode) {
		grCtr.setRebuildMode(mode);
	}
	
	/**
	 * The data node is cleared before the controller releases its resources. Afterwards
	 * getDataNode() returns null.
	 */
	public void releaseResources() {
		dataNode = null;
		grCtr.releaseResources();
	}

}
