package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.navigation.UiIndicatorDisplay;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.acquisition.ICaptureAcqIndicatorContext;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.navigation.UiIndicatorBaseDisplayPr;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Acquisition Indicator display presenter
 */
public class UiIndicatorAcquisitionDisplayPr extends UiIndicatorBaseDisplayPr {
	
	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the indicator display component
	 */
	public UiIndicatorAcquisitionDisplayPr(IGlobalContext context, UiIndicatorDisplay component) {
		super(context, component);
	}

	@Override
	protected final ICaptureIndicatorManager<?> getManager() {
		return CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager();
	}

	/**
	 * Method allowing to determine when the indicator parameters popup is enabled for the current selected indicator
	 * 
	 * @return the information
	 */
	protected boolean isParameterPopupEnabled() {
		UiAcquisitionDepartPr uiAcquisitionDepartPr = (UiAcquisitionDepartPr) getFrameImpact().getUiAcquisition().getUiAcquisitionDepart().getPresenter();
		// The popup only acts while the acquisition start presenter exists, is active and is in
		// the timer play, freeze, record or pause record state; in any other state the popup
		// events are ignored.
		return uiAcquisitionDepartPr != null && 
				uiAcquisitionDepartPr.isActive() && 
				(uiAcquisitionDepartPr.getState() == EnumAcquisitionState.ETimerPlayState || 
				uiAcquisitionDepartPr.getState() == EnumAcquisitionState.EFreezeState || 
				uiAcquisitionDepartPr.getState() == EnumAcquisitionState.ERecordState ||
				uiAcquisitionDepartPr.getState() == EnumAcquisitionState.EPauseRecordState);
	}
	
	/**
	 * Execute the behavior when the indicator settings popup button cancel is pressed
	 * 
	 * @param topic the event topic
	 * @param index the index of the associated indicator
	 */
	@EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopup_Cancel")
	public void onIndicatorParameterPopupCancel(String topic, Integer index) {
		if(isParameterPopupEnabled()) {
			// Cancelling restores the indicator saved when the popup was shown, clears the edition
			// flag and undoes the measurement context changes.
			context.getCurrentIndicatorNode().undo();
			ICaptureAcqIndicatorContext contextMeas =(ICaptureAcqIndicatorContext) CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getMeasContext(context.getCurrentIndicatorIndex());
			contextMeas.getEditionInProgressNode().setValue(false);
			contextMeas.undo();
			getComponent().setModeEdition(false);
		}
	}

	/**
	 * Execute the behavior when the indicator settings popup button OK is pressed
	 * 
	 * @param topic the event topic
	 * @param index the index of the associated indicator
	 */
	@EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopup_Validate")
	public void onIndicatorParameterPopupOK(String topic, Integer index) {
		if(isParameterPopupEnabled()) {
			// Validating keeps the edited values and only ends the edition mode.
			ICaptureAcqIndicatorContext contextMeas =(ICaptureAcqIndicatorContext) CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getMeasContext(context.getCurrentIndicatorIndex());
			contextMeas.getEditionInProgressNode().setValue(false);
			getComponent().setModeEdition(false);
		}
	}

	/**
	 * Execute the behavior when the indicator settings popup is shown
	 * 
	 * @param topic the event topic
	 * @param index the index of the associated indicator
	 */
	@EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopupShow")
	public void onIndicatorParameterPopupShow(String topic, Integer index) {
		if(isParameterPopupEnabled()) {
			ICaptureAcqIndicatorContext contextMeas =(ICaptureAcqIndicatorContext) CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getMeasContext(context.getCurrentIndicatorIndex());
			// The indicator is saved only when no edition is already in progress, so reopening the
			// popup keeps the first saved state that a cancel will restore.
			if(!contextMeas.getEditionInProgressNode().getValue()) {
				context.getCurrentIndicatorNode().save();
				contextMeas.getEditionInProgressNode().setValue(true);
			}
			// Edition mode is only turned on when the popup belongs to the current indicator,
			// which also becomes the current measurement context and the parent of the measurement
			// popup.
			if(index == context.getCurrentIndicatorIndex()) {
				CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getCurrentMeasIntegerContextNode().setValue(index);
				getComponent().setModeEdition(true);
				UiAcquisitionDepartPr uiAcquisitionDepartPr = (UiAcquisitionDepartPr) getFrameImpact().getUiAcquisition().getUiAcquisitionDepart().getPresenter();
				uiAcquisitionDepartPr.getComponent().getUiCaptureMeasurementPopup().setParent(getComponent());
			}
			else {
				getComponent().setModeEdition(false);
			}
		}
	}
}
