/*
 * Builds a BkgGrObjCtrl for graphic objects whose graphic resource type is Void.
 */
package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civavisu.core.graph.IDataProgress;

public class BkgGrObjCtrlFactory implements IBkgGrObjCtrlFactory<Void> {

	@Override
	public IBkgGrObjCtrl<Void> build(IBkgGrPart<Void> graphic, IDataProgress dp) {
		return new BkgGrObjCtrl<Void>(graphic, dp);
	}

}
