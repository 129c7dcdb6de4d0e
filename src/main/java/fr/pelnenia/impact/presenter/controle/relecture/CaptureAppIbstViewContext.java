/*
 * A view context over an application adapter node whose source node, built in
 * buildSourceNodeIntern, is an IbstAppSumScrNode wrapping that adapter.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.app.IbstAppAdapterNode;
import fr.pelnenia.civavisu.src.ibst.app.IbstAppSumScrNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.session.AAppIbstViewContext;

public class CaptureAppIbstViewContext extends AAppIbstViewContext {

	public CaptureAppIbstViewContext(IIbstViewContext srcCtx, IbstAppAdapterNode appNode) {
		super(srcCtx,appNode);
	}

	protected IIBSTSrcNode buildSourceNodeIntern() {
		
		return new IbstAppSumScrNode(getIbstAppAdapterNode());
	}

}
