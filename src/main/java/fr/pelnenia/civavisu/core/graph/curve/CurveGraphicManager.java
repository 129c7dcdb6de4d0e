/*
 * Supplies a new, empty CurveData as the graphic container and ignores coordinate contexts, always
 * answering false from setContext.
 */
package fr.pelnenia.civavisu.core.graph.curve;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.IGraphicData;

public class CurveGraphicManager implements GraphicController.IGraphicManager {
	public CurveGraphicManager() {
	}

	@Override
	public IGraphicData getGraphic() {
		return new CurveData();
	}

	@Override
	public boolean setContext(CoordContext ctx) {
		return false;
	}
}
