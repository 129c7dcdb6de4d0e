package fr.pelnenia.visudck.us.ibst.ui.test;

import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.mt.common.graph.BkgGrObjCtrlFactory;

/**
 * Class usine des SegGrObj.
 */
public final class SegGrObjFactory {

	/**
	 * A single controller factory is shared by every SegGrObj this class builds.
	 */
	private static final BkgGrObjCtrlFactory BKG_GR_OBJ_CTRL_FACTORY;
	static {
		BKG_GR_OBJ_CTRL_FACTORY = new BkgGrObjCtrlFactory();
	}

	/**
	 * Construit un SegGrObj et lui associe son {@link SegGrPartControler}.
	 *
	 * @return le GrObj construit.
	 */
	public static GrObj  build() 
	{
		final SegGrObj scanGr = new SegGrObj();

		// The controller needs the SegGrObj as its owner, and the SegGrObj is then given the
		// controller. Both steps must happen before the object is returned.
		final SegGrPartControler imgGrPart = new SegGrPartControler(scanGr, BKG_GR_OBJ_CTRL_FACTORY);
		scanGr.useSegGrPartControler(imgGrPart);
		return scanGr;
	}
}
