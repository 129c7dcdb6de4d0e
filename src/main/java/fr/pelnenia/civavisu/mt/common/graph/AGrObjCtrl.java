/*
 * Base for controllers that keep a rebuild state. It starts at NEED_UPDATE, subclasses read and
 * set it, and isUpToDate reports when it equals UP_TO_DATE.
 */
package fr.pelnenia.civavisu.mt.common.graph;

public abstract class AGrObjCtrl<GR> implements IBkgGrObjCtrl<GR> {

	private ERebuildState rebuildState = ERebuildState.NEED_UPDATE;

	//--------------------------------------------------------------------------------

	protected final ERebuildState getRebuildState() {
		return rebuildState;
	}

	protected final void setRebuildState(ERebuildState rebuildState) {
		this.rebuildState = rebuildState;
	}

	//--------------------------------------------------------------------------------

	@Override
	public final boolean isUpToDate() {
		return rebuildState == ERebuildState.UP_TO_DATE;
	}
}
