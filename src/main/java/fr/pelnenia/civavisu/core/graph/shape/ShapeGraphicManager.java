/*
 * Supplies the graphic controller with new empty ShapeData containers and always returns false
 * from setContext.
 */
package fr.pelnenia.civavisu.core.graph.shape;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.IGraphicData;

public class ShapeGraphicManager implements GraphicController.IGraphicManager {

	public IGraphicData getGraphic() {
		return new ShapeData();
	}

	public boolean setContext(CoordContext ctx) {
		return false;
	}

}
