/*
 * Presenter for the first axis panel of the acquisition advanced trajectory popup. It shares the
 * popup presenter's context. On install, it binds a preset reset button and two trigger type
 * buttons to topics. The reset sets the encoded axis preset to zero. Each trigger type button
 * turns the automatic mode off when the type chosen differs from the current one.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.IAdvancedTrajectoryContext;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryAcqFirstAxis;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAdvancedTrajectoryAcqFirstAxisPr extends UiAdvancedTrajectoryFirstAxisBasePr<UiAdvancedTrajectoryAcqFirstAxis>
{
	public UiAdvancedTrajectoryAcqFirstAxisPr(UiAdvancedTrajectoryAcqFirstAxis component)
	{
		super(component);
	}
	
	@Override
	public void install()
	{
		super.install();
		
		addAction("AdvancedTrajectoryAcq_EncodedScanPreset_Reset", getComponent().getEncodedPresetResetButton());
		addAction("AdvancedTrajectoryAcq_TriggerType_Axis", getComponent().getTriggerTypeSelectorBtnAxis());
		addAction("AdvancedTrajectoryAcq_TriggerType_Continuous", getComponent().getTriggerTypeSelectorBtnContinuous());
	}

	@EventTopicSubscriber(topic="AdvancedTrajectoryAcq_EncodedScanPreset_Reset")
	public void onAdvancedTrajectoryEncodedScanPresetReset(String topic, Object data)
	{
		// Resets only the encoded axis preset; the other axis values are left alone.
		getFirstAxisNode().getEncodedAxisNode().getPresetNode().setValue(0.);
	}
	
	@EventTopicSubscriber(topic="AdvancedTrajectoryAcq_TriggerType_Axis")
	public void onAdvancedTrajectoryAcqTriggerTypeAxis(String topic, Object data)
	{
		// Compares against the current trigger type and only clears the auto flag; the current
		// type must be non-null, otherwise equals throws. Pressing the button for the type already
		// set changes nothing here.
		if(!getTrajectoryNode().getTriggerNode().getTypeNode().getValue().equals(MotionTriggerNode.TriggerType.Axis))
		{
			getTrajectoryNode().getAutoNode().setValue(false);
		}
	}
	
	@EventTopicSubscriber(topic="AdvancedTrajectoryAcq_TriggerType_Continuous")
	public void onAdvancedTrajectoryAcqTriggerTypeContinuous(String topic, Object data)
	{
		if(!getTrajectoryNode().getTriggerNode().getTypeNode().getValue().equals(MotionTriggerNode.TriggerType.Continuous))
		{
			getTrajectoryNode().getAutoNode().setValue(false);
		}
	}

	@Override
	public IAdvancedTrajectoryContext createContext()
	{
		// Reuses the popup presenter's context, so this panel and the popup edit the same
		// trajectory state.
		return ACVPresenter.getPresenter(UiAdvancedTrajectoryAcqPopupPr.class).getContext();
	}
}
