/*
 * Reads a cursor's shot index on demand from the shared cursor node manager, keyed by the salvo
 * and gate fixed at construction, so each call reflects the cursor's current state rather than a
 * cached value.
 */
package fr.pelnenia.impact.model.data.frame.grid.accessor;

import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;

/**
 * Provides access to the cursor, shot index, with C1 code.
 *
 */
public class ShotIndexCursorAccessor implements IShotIndexAccessor {

	private final CursorGrObjNodeManager cursorNodeManager;

	private final int salvoId;
	private final int gateId;	

	
	// Constructor
	public ShotIndexCursorAccessor(CursorGrObjNodeManager cursorNodeManager, int salvoId, int gateId) {
		this.cursorNodeManager = cursorNodeManager;
		this.salvoId = salvoId;
		this.gateId = gateId;
	}
	
	
	// IShotIndexAccessor implementation
	@Override
	public int getShotIndex() {
		// Takes the first cursor node along the Shot dimension (third argument 0) and returns its
		// index node value.
		return this.cursorNodeManager.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot).getIndexNode().getValue();
	}
}
