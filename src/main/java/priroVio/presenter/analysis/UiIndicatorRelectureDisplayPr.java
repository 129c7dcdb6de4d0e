/*
 * Presents a relecture indicator display and keeps its edit mode in step with the indicator
 * settings popup, reacting to three event-bus topics: show, validate and cancel. Each handler
 * first checks isParameterPopupEnabled and does nothing unless the relecture presenter exists and
 * is active. Show saves the current indicator node and raises the measurement context's
 * edition-in-progress flag. Validate lowers the flag and keeps the edits, while cancel undoes both
 * the indicator node and the measurement context before lowering it. Indicator data comes from the
 * global relecture indicator manager, and subclasses must supply createContext.
 */
package priroVio.presenter.analysis;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorBaseDisplayPr;

import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorContext;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiIndicatorRelectureDisplayPr extends UiIndicatorBaseDisplayPr 
{

	public UiIndicatorRelectureDisplayPr(UiIndicatorDisplay component)
	{
		super(component);
	}

	/**
	 * Reaches the relecture presenter through frame, analysis and relecture view. It returns false
	 * when that presenter is null or inactive, which makes all three popup handlers no-ops.
	 */
	protected boolean isParameterPopupEnabled() {
		UiRelecturePr uiRelecturePr =  (UiRelecturePr) getFrameImpact().getUiAnalysis().getUiRelecture().getPresenter();
		return uiRelecturePr!=null && uiRelecturePr.isActive();
	}
	
	/**
	 * Final, so every subclass reads the same relecture indicator manager from the global
	 * singleton.
	 */
	@Override
	protected final ICaptureIndicatorManager<?> getManager() {
		return CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();
	}

	
	/**
	 * indicator settings popup 'Cancel' button click cancels the current indicator modification.
	 * @param topic
	 * @param index - currentIndicatorIndex
	 */
	@EventTopicSubscriber(topic="_NavigationBar_Indicator_IndicatorSettingsPopup_Cancel")
	public void onIndicatorParameterPopupCancel(String topic, Integer index)
	{
		if (!isParameterPopupEnabled()) {
			return;
		}
		// Pairs with the save() done in the show handler, rolling the indicator node back to its
		// state before editing.
		context.getCurrentIndicatorNode().undo();
		
		// The measurement context is looked up by the presenter's current indicator index, not by
		// the event's index argument.
		ICaptureRelIndicatorContext contextMeas = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getMeasContext(context.getCurrentIndicatorIndex());
		// Clearing the flag lets the next show of the popup take a fresh snapshot.
		contextMeas.getEditionInProgressNode().setValue(false);
		contextMeas.undo();

		getComponent().setModeEdition(false);
		
	}
	
	@EventTopicSubscriber(topic="_NavigationBar_Indicator_IndicatorSettingsPopup_Validate")
	public void onIndicatorParameterPopupOK(String topic, Integer index)
	{
		if (!isParameterPopupEnabled()) {
			return;
		}
	
		// Unlike cancel, no undo is done here, so the values edited in the popup are kept.
		ICaptureRelIndicatorContext contextMeas = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getMeasContext(context.getCurrentIndicatorIndex());
		contextMeas.getEditionInProgressNode().setValue(false);
		
		getComponent().setModeEdition(false);

	}
	
	@EventTopicSubscriber(topic="_NavigationBar_Indicator_IndicatorSettingsPopupShow")
	public void onIndicatorParameterPopupShow(String topic, Integer index)
	{
		if (isParameterPopupEnabled()) 
		{
			ICaptureRelIndicatorContext contextMeas = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getMeasContext(context.getCurrentIndicatorIndex());
			// Saving only while the flag is false keeps the first snapshot when the popup is shown
			// again mid-edit. Otherwise a later save would capture already-edited values, and
			// cancel would no longer restore the original. This save and flag step happens
			// whatever index the event carries.
			if (!contextMeas.getEditionInProgressNode().getValue()) 
			{
				context.getCurrentIndicatorNode().save();
				contextMeas.getEditionInProgressNode().setValue(true);
			}
			// Only the display whose current indicator matches the event index enters edition
			// mode; any other display leaves it.
			if (index==context.getCurrentIndicatorIndex())
			{
				// met à jour le component courant de l'indicateur dans le contexte
				CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getCurrentMeasIntegerContextNode().setValue(index);
	
				getComponent().setModeEdition(true);
		
				// The earlier isParameterPopupEnabled check has already ensured this presenter is
				// non-null.
				UiRelecturePr uiRelecturePr =  (UiRelecturePr) getFrameImpact().getUiAnalysis().getUiRelecture().getPresenter();
				uiRelecturePr.getComponent().getCVRelIndicatorMeasurementPopup();
			} 
			else 
			{
				getComponent().setModeEdition(false);			
			}
		}
	}


	/**
	 * The base throws, so each concrete subclass must override this to give its own indicator
	 * context.
	 */
	@Override
	public IIndicatorContext createContext() 
	{
		throw new UnsupportedOperationException();
	}
	


}
