package fr.pelnenia.civavisu.core.graph.shape;

import fr.pelnenia.civavisu.core.graph.shape.shapegen.IShapeGen;

/**
 * Structure de donnée pour les graphiques composés d'une liste d'objet géométrique
 *
 */
public class ShapeData implements IShapeData {
	private IShapeGen[] shapes;

	/**
	 * Constructeur par défaut
	 */
	public ShapeData() {
	}
	
	// -- implements IShapeData
	public IShapeGen[] getShapes() {
		// Never returns null. It returns an empty array when unset, otherwise a shallow copy of
		// the stored array.
		if (shapes == null ) return new IShapeGen[0];
		else return shapes.clone();
	}
	
	public void setShapes(IShapeGen[] shapes) {
		// Keeps the caller's array as given, without copying it.
		this.shapes = shapes;
	}
}
