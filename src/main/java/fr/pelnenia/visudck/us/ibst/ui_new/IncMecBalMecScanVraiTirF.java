/*
 * Specializes ATrueCScan for the EIbstTypeView.IncMecBalMecScanVraiTirF view type by fixing two
 * cursor choices. getBalElecFixed returns the FixedCursorNode.WHOLE_DOMAIN_CST constant and
 * getTirFixed returns the CURRENT_VALUE_CST constant, so these two choices hold no per-instance
 * state.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.domains.FixedCursorNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IValueNode;

public class IncMecBalMecScanVraiTirF extends ATrueCScan
{
	private static final long serialVersionUID = -2538554852438577114L;

	public IncMecBalMecScanVraiTirF(IIbstViewContext srcCtx)
	{
		super(EIbstTypeView.IncMecBalMecScanVraiTirF, srcCtx);
	}

	@Override
	protected IValueNode<EFixedCursorID> getBalElecFixed()
	{
		return FixedCursorNode.WHOLE_DOMAIN_CST;
	}

	@Override
	protected IValueNode<EFixedCursorID> getTirFixed()
	{
		return FixedCursorNode.CURRENT_VALUE_CST;
	}
}
