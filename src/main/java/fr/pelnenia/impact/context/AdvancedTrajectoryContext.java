/*
 * Binds the advanced trajectory editing context to the motion context of the presenter that
 * ACVPresenter returns for UiDistancePr.
 */
package fr.pelnenia.impact.context;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiDistancePr;

public class AdvancedTrajectoryContext
	extends AdvancedTrajectoryBaseContext {

	public AdvancedTrajectoryContext(MotionNode motionNode, CodeurNode codeurNode) {
		super(motionNode, codeurNode);
	}
	
	@Override
	protected MotionContext getMotionContext() {
		// Looked up on every call, so unit, format and offset queries follow that presenter's
		// current context.
		return ACVPresenter.getPresenter(UiDistancePr.class).getContext();
	}
}
