package fr.pelnenia.civavisu.core.graph.shape;

import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.shape.shapegen.IShapeGen;

/**
 * Interface pour les structures de donnée définissant une liste d'objet géométrique
 * (Nécessaire car cette stucture peut être étendu dans des algos spécifique.)
 *
 */
public interface IShapeData extends IGraphicData {

	/**
	 * @return Le tableau de shape définissant le graphique ou null.
	 */
	public IShapeGen[] getShapes();
}
