package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.xtools.dn.IROValueNode;

/**
 * A-scan view: the signal of the shot the cursors point at, time on the horizontal axis. The
 * frozen dimensions follow the choices held by the view context.
 */
public class Ascan extends AEchoDyScan {

	private final IIbstViewContext viewContext;

	public Ascan(final IIbstViewContext viewContext) {
		super(EIbstTypeView.Ascan, viewContext);
		this.viewContext = viewContext;
	}

	@Override
	protected IROValueNode<EFixedCursorID> getIncMecFixed() {
		return viewContext.getIncMecFixedNode();
	}

	@Override
	protected IROValueNode<EFixedCursorID> getBalMecFixed() {
		return viewContext.getBalMecFixedNode();
	}

	@Override
	protected IROValueNode<EFixedCursorID> getBalElecFixed() {
		return viewContext.getBalElecFixedNode();
	}

	@Override
	protected IROValueNode<EFixedCursorID> getTirFixed() {
		return viewContext.getTirFixedNode();
	}
}
