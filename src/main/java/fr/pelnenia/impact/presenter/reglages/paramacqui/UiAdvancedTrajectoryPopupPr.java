/*
 * Concrete popup presenter that creates the shared advanced trajectory context and handles the OK
 * and Cancel buttons. The context is built from the motion node and encoder node of the trajectory
 * presenter's context. Validate commits the context and Cancel undoes it, and each then removes
 * the popup from the frame.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.AdvancedTrajectoryContext;
import fr.pelnenia.impact.context.IAdvancedTrajectoryContext;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryPopup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the advanced trajectory setting panel.
 */
public class UiAdvancedTrajectoryPopupPr extends UiAdvancedTrajectoryPopupBasePr<UiAdvancedTrajectoryPopup> {

	public UiAdvancedTrajectoryPopupPr(UiAdvancedTrajectoryPopup component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		addAction("AdvancedTrajectory_Validate", getComponent().getBtnOk());
		addAction("AdvancedTrajectory_Cancel", getComponent().getBtnCancel());
	}

	@EventTopicSubscriber(topic = "AdvancedTrajectory_Validate")
	public void onAdvancedTrajectoryValidate(String topic, Object data) {
		// The context is validated before the panel is removed, so the changes are committed while
		// the popup is still in place.
		getContext().validate();
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "AdvancedTrajectory_Cancel")
	public void onAdvancedTrajectoryCancel(String topic, Object data) {
		// undo() runs before the popup closes, so the edits made in the popup are discarded rather
		// than kept.
		getContext().undo();
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	public IAdvancedTrajectoryContext createContext() {
		// Taken from the trajectory presenter, so the new context works on the same motion and
		// encoder nodes as the main trajectory screen.
		MotionContext motionContext = ACVPresenter.getPresenter(UiTrajectoryPr.class).getContext();
		return new AdvancedTrajectoryContext(motionContext.getMotionNode(), motionContext.getCodeurNode());
	}
}
