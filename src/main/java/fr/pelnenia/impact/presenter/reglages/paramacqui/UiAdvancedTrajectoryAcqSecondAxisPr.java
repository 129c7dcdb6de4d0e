/*
 * Presenter for the second axis panel of the acquisition advanced trajectory popup. It shares the
 * popup presenter's context and binds two preset reset buttons. One resets the encoded index axis
 * preset and the other resets the increment index axis preset, each to zero.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.IAdvancedTrajectoryContext;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryAcqSecondAxis;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAdvancedTrajectoryAcqSecondAxisPr extends UiAdvancedTrajectorySecondAxisBasePr<UiAdvancedTrajectoryAcqSecondAxis>
{
	public UiAdvancedTrajectoryAcqSecondAxisPr(UiAdvancedTrajectoryAcqSecondAxis component)
	{
		super(component);
	}
	
	@Override
	public void install()
	{
		super.install();
		
		addAction("AdvancedTrajectoryAcq_EncodedIndexPreset_Reset", getComponent().getEncodedPresetResetButton());
		addAction("AdvancedTrajectoryAcq_IncrementIndexPreset_Reset", getComponent().getIncrementPresetResetButton());
	}

	@EventTopicSubscriber(topic="AdvancedTrajectoryAcq_EncodedIndexPreset_Reset")
	public void onAdvancedTrajectoryEncodedIndexPresetReset(String topic, Object data)
	{
		// Clears only the encoded axis preset; the increment axis preset has its own button.
		getSecondAxisNode().getEncodedAxisNode().getPresetNode().setValue(0.);
	}
	
	@EventTopicSubscriber(topic="AdvancedTrajectoryAcq_IncrementIndexPreset_Reset")
	public void onAdvancedTrajectoryIncrementIndexPresetReset(String topic, Object data)
	{
		// Clears only the increment axis preset, leaving the encoded one as it was.
		getSecondAxisNode().getIncrementAxisNode().getPresetNode().setValue(0.);
	}
	
	
	
	@Override
	public IAdvancedTrajectoryContext createContext()
    {
		// Same context as the popup and the first axis panel, so edits made here are validated or
		// undone together with theirs.
		return ACVPresenter.getPresenter(UiAdvancedTrajectoryAcqPopupPr.class).getContext();
    }
}
