/*
 * Concrete second-axis presenter: adds reset buttons for the encoded and increment presets and
 * takes its context from the UiAdvancedTrajectoryPopupPr presenter.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.IAdvancedTrajectoryContext;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectorySecondAxis;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAdvancedTrajectorySecondAxisPr extends UiAdvancedTrajectorySecondAxisBasePr<UiAdvancedTrajectorySecondAxis>
{

	public UiAdvancedTrajectorySecondAxisPr(final UiAdvancedTrajectorySecondAxis component)
	{
		super(component);
	}

	@Override
	public void install()
	{
		super.install();
		// The action topic strings must match the EventTopicSubscriber topics below exactly, or
		// the button clicks reach no handler.
		addAction("AdvancedTrajectory_EncodedIndexPreset_Reset", getComponent().getEncodedPresetResetButton());
		addAction("AdvancedTrajectory_IncrementIndexPreset_Reset", getComponent().getIncrementPresetResetButton());
	}

	@EventTopicSubscriber(topic = "AdvancedTrajectory_EncodedIndexPreset_Reset")
	public void onAdvancedTrajectoryEncodedIndexPresetReset(final String topic, final Object data)
	{
		// Writes 0 to the raw preset node, below the offset and unit conversion layers, so the
		// field then shows whatever the chain derives from a zero preset.
		getSecondAxisNode().getEncodedAxisNode().getPresetNode().setValue(Double.valueOf(0d));
	}

	@EventTopicSubscriber(topic = "AdvancedTrajectory_IncrementIndexPreset_Reset")
	public void onAdvancedTrajectoryIncrementIndexPresetReset(final String topic, final Object data)
	{
		getSecondAxisNode().getIncrementAxisNode().getPresetNode().setValue(Double.valueOf(0d));
	}

	@Override
	public IAdvancedTrajectoryContext createContext()
	{
		// Uses the popup presenter's context, so the nodes this presenter binds belong to that
		// presenter's context.
		return ACVPresenter.getPresenter(UiAdvancedTrajectoryPopupPr.class).getContext();
	}

}
