/*
 * Concrete first-axis presenter that adds three buttons to the shared base section and handles the
 * event topics they publish. Reset writes zero into the first axis encoded preset. Choosing a
 * trigger type that differs from the current one turns the trajectory auto flag off. Its context
 * is taken from the popup presenter, so this view and the popup edit the same
 * IAdvancedTrajectoryContext.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.IAdvancedTrajectoryContext;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryFirstAxis;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAdvancedTrajectoryFirstAxisPr extends UiAdvancedTrajectoryFirstAxisBasePr<UiAdvancedTrajectoryFirstAxis> {

	public UiAdvancedTrajectoryFirstAxisPr(UiAdvancedTrajectoryFirstAxis component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		// Each action publishes the given topic string; the @EventTopicSubscriber handlers below
		// listen to the same strings, so a rename must change both.
		addAction("AdvancedTrajectory_EncodedScanPreset_Reset", getComponent().getEncodedPresetResetButton());
		addAction("AdvancedTrajectory_TriggerType_Axis", getComponent().getTriggerTypeSelectorBtnAxis());
		addAction("AdvancedTrajectory_TriggerType_Continuous", getComponent().getTriggerTypeSelectorBtnContinuous());
	}

	@EventTopicSubscriber(topic = "AdvancedTrajectory_EncodedScanPreset_Reset")
	public void onAdvancedTrajectoryEncodedScanPresetReset(String topic, Object data) {
		// Writes the raw model preset directly; the field then refreshes through the converted
		// preset synchro set up in the base class.
		getFirstAxisNode().getEncodedAxisNode().getPresetNode().setValue(0.);
	}

	@EventTopicSubscriber(topic = "AdvancedTrajectory_TriggerType_Axis")
	public void onAdvancedTrajectoryTriggerTypeAxis(String topic, Object data) {
		// Auto is cleared only when the pressed button differs from the current trigger type;
		// pressing the type already shown leaves auto as it is.
		if (!getTrajectoryNode().getTriggerNode().getTypeNode().getValue().equals(MotionTriggerNode.TriggerType.Axis)) {
			getTrajectoryNode().getAutoNode().setValue(false);
		}
	}

	@EventTopicSubscriber(topic = "AdvancedTrajectory_TriggerType_Continuous")
	public void onAdvancedTrajectoryTriggerTypeContinuous(String topic, Object data) {
		if (!getTrajectoryNode().getTriggerNode().getTypeNode().getValue().equals(MotionTriggerNode.TriggerType.Continuous)) {
			getTrajectoryNode().getAutoNode().setValue(false);
		}
	}

	@Override
	public IAdvancedTrajectoryContext createContext() {
		// No context of its own: the popup presenter's context is reused, so edits here are
		// validated or undone together with the popup.
		return ACVPresenter.getPresenter(UiAdvancedTrajectoryPopupPr.class).getContext();
	}

}
