/*
 * Non-acquisition position indicator presenter: shows the advanced trajectory button unless the
 * trajectory type is PAINT_BRUSH and opens the advanced trajectory popup on click.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiCartoPositionIndicator;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCartoPositionIndicatorPr extends UiCartoPositionIndicatorBasePr<UiCartoPositionIndicator>
{

	public UiCartoPositionIndicatorPr(final UiCartoPositionIndicator component)
	{
		super(component);
	}
	
	@Override
	public void install()
	{
		super.install();
		// The topic differs from the acquisition presenter's so each button reaches only its own
		// handler.
		addAction("AdvancedTrajectory", getComponent().getBtnAdvancedTrajectory());
		addSynchro(getContext().getTrajectoryNode().getTypeTrajectoryNode().createUniSynchro(getComponent().getBtnAdvancedTrajectory(),
				"visible", new ForwardConverter<EnumTypeTrajectory, Boolean>()
				{
					@Override
					public Boolean convertForward(final EnumTypeTrajectory typeTrajectory)
					{
						// A null trajectory type leaves the button visible.
						return Boolean.valueOf(typeTrajectory != EnumTypeTrajectory.PAINT_BRUSH);
					}
				}));
	}

	@EventTopicSubscriber(topic = "AdvancedTrajectory")
	public void onAdvancedTrajectory(final String topic, final Object data)
	{
		// Opens the popup whose presenter the second-axis presenter takes its context from.
		getFrameImpact().putPanel(getFrameImpact().getUiImpact().getUiAdvancedTrajectoryPopup());
	}
}
