package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.navigation.UiIndicatorDisplay;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorContext;
import fr.pelnenia.impact.presenter.controle.navigation.UiIndicatorBaseDisplayPr;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenteur parent des indicateurs de relecture.
 */
public class UiIndicatorRelectureDisplayPr extends UiIndicatorBaseDisplayPr{

	
	
	/**
	 * Contructeur.
	 * @param context Contexte global
	 * @param component Vue à rattacher
	 */
	public UiIndicatorRelectureDisplayPr(IGlobalContext context,
			UiIndicatorDisplay component) {
		super(context, component);
	}
	
	//il faudrait faire une classe intermédiaire dérivant de UiIndicatorBaseDisplayPr pour les cas de capture / relecture
	protected boolean isParameterPopupEnabled() {
		// All popup callbacks are gated on this, so events from the popup are ignored unless the
		// review presenter exists and is active.
		UiRelecturePr uiRelecturePr = (UiRelecturePr) this.getFrameImpact().getUiAcquisition().getUiRelecture().getPresenter();
		return (uiRelecturePr != null && uiRelecturePr.isActive());
	}
	
	/** Accesseur du ICaptureIndicatorManager utilisé pour les indicateurs de relecture.
	 * @return le gestionnaire des indicateurs de relecture
	 */
	@Override
	protected final ICaptureIndicatorManager<?> getManager(){
		return CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();
	}
	
	/** Callback d'annulation de la popup de paramètre.<br>
	 * Ce callback est appelé lors de l'annulation de la popup de paramètres d'un indicateur
	 * @param topic Identifiant de l'évènement
	 * @param index Index de l'indicateur concerné
	 */
	@EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopup_Cancel")
	public void onIndicatorParameterPopupCancel(String topic, Integer index) {
		if (isParameterPopupEnabled()) {
			// Cancel restores the indicator node from the snapshot taken when the popup opened,
			// then also undoes the measurement context.
			this.context.getCurrentIndicatorNode().undo();
			ICaptureRelIndicatorContext contextMeas = (ICaptureRelIndicatorContext)CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getMeasContext(this.context.getCurrentIndicatorIndex());
			// The edition flag is cleared before the undo so that the next popup show takes a
			// fresh snapshot.
			contextMeas.getEditionInProgressNode().setValue(Boolean.FALSE);
			contextMeas.undo();
			this.getComponent().setModeEdition(false);
		}		
	}
	
	/** Callback de validation de la popup de paramètre.<br>
	 * Ce callback est appelé lors de la validation de la popup de paramètres d'un indicateur
	 * @param topic Identifiant de l'évènement
	 * @param index Index de l'indicateur concerné
	 */
	@EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopup_Validate")
	public void onIndicatorParameterPopupOK(String topic, Integer index) {
		if (isParameterPopupEnabled()) {
			//Mise à jour du modèle ICaptIndicatorMeasContext
			ICaptureRelIndicatorContext contextMeas = (ICaptureRelIndicatorContext)CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getMeasContext(this.context.getCurrentIndicatorIndex());
			// Validation keeps the edited values and only ends the edition, so no undo is done
			// here.
			contextMeas.getEditionInProgressNode().setValue(Boolean.FALSE);
			this.getComponent().setModeEdition(false);
		}
	}
	
	/** Callback d'affichage de la popup de paramètre.<br>
	 * Ce callback est appelé lors de l'affichage de la popup de paramètres d'un indicateur
	 * @param topic Identifiant de l'évènement
	 * @param index Index de l'indicateur concerné
	 */
	@EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopupShow")
	public void onIndicatorParameterPopupShow(String topic, Integer index) {
		if (isParameterPopupEnabled()) {
			ICaptureRelIndicatorContext contextMeas = (ICaptureRelIndicatorContext)CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getMeasContext(this.context.getCurrentIndicatorIndex());
			// The snapshot is taken only on the first show of an edition, so showing the popup
			// again does not overwrite the state that cancel restores.
			if(!contextMeas.getEditionInProgressNode().getValue()){
				this.context.getCurrentIndicatorNode().save();
				contextMeas.getEditionInProgressNode().setValue(true);
			}
			// The event index and the current indicator index are both Integer, so this compares
			// references and may be false for equal values outside the small boxed cache.
			if(index == this.context.getCurrentIndicatorIndex()){
				CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getCurrentMeasIntegerContextNode().setValue(index);
				this.getComponent().setModeEdition(true);
				UiRelecturePr pr = (UiRelecturePr) this.getFrameImpact().getUiAcquisition().getUiRelecture().getPresenter();
				// The shared measurement popup is attached to this view so that it belongs to the
				// indicator being edited.
				pr.getComponent().getUiCaptureMeasurementPopup().setParent(this.getComponent());
			}
			else{
				this.getComponent().setModeEdition(false);
			}
		}
	}
	
}
