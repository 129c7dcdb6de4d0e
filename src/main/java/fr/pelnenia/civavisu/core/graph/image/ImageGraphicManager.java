/*
 * Creates ImageData that is sized and positioned by a ResoDepManager. setContext passes the
 * coordinate context to the manager's reset and returns its answer. getGraphic builds a new
 * ImageData from the manager's bounds and dimensions, or returns null while the manager is not
 * valid.
 */
package fr.pelnenia.civavisu.core.graph.image;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.ResoDepManager;

public class ImageGraphicManager implements GraphicController.IGraphicManager {
	private ResoDepManager depMgr;

	public ImageGraphicManager(ResoDepManager depMgr) {
		this.depMgr = depMgr;
	}

	@Override
	public boolean setContext(CoordContext ctx) {
		if (depMgr != null) {
			return depMgr.reset(ctx);
		}
		return false;
	}

	@Override
	public IGraphicData getGraphic() {
		if (depMgr.isValid()) {
			return new ImageData(depMgr.getXmin(), depMgr.getYmin(), depMgr.getXmax(), depMgr.getYmax(),
					depMgr.getWidth(), depMgr.getHeight());
		}
		return null;
	}
}
