package priroVio.presenter.inspection;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorBaseDisplayPr;

import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.acquisition.ICaptureAcqIndicatorContext;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Acquisition indicator display presenter
 *
 */
public class UiIndicatorAcquisitionDisplayPr extends UiIndicatorBaseDisplayPr {

    /**
     * Constructor
     *
     * @param view View
     */
    public UiIndicatorAcquisitionDisplayPr(final UiIndicatorDisplay view) {
        super(view);
    }

    @Override
    protected final ICaptureIndicatorManager<?> getManager() {
        return CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager();
    }

    /**
     * Indicate if the indicator parameter popup is active
     * @return true if it is active, false otherwise
     */
    protected boolean isParameterPopupEnabled() {
        // The popup handlers below act only when this is non-null, active and in one of these four
        // states: ETimerPlayState, EFreezeState, ERecordState or EPauseRecordState. In any other
        // state, show, cancel and validate events are ignored.
        final UiAcquisitionDepartPr uiAcquisitionDepartPr = (UiAcquisitionDepartPr) getFrameImpact().getUiAcquisitionDepart().getPresenter();
        return uiAcquisitionDepartPr != null && uiAcquisitionDepartPr.isActive() &&
                (uiAcquisitionDepartPr.getState() == EnumAcquisitionState.ETimerPlayState ||
                uiAcquisitionDepartPr.getState() == EnumAcquisitionState.EFreezeState ||
                uiAcquisitionDepartPr.getState() == EnumAcquisitionState.ERecordState ||
                uiAcquisitionDepartPr.getState() == EnumAcquisitionState.EPauseRecordState);
    }

    /**
     * Indicator settings popup cancelled
     */
    @EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopup_Cancel")
    public void onIndicatorParameterPopupCancel(final String topic, final Integer index) {
        //On quitte UiAcquisitionSettingsPr
        if (isParameterPopupEnabled()) {
            // Undo runs on the indicator node first, then on the measurement context. This rolls
            // both back to the snapshot taken by save() when the popup was first shown.
            this.context.getCurrentIndicatorNode().undo();
            // The measurement context is looked up by this presenter's own indicator index, not by
            // the event's index argument.
            final ICaptureAcqIndicatorContext contextMeas = CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getMeasContext(this.context.getCurrentIndicatorIndex());
            // Clearing the flag before undo() means the next popup show takes a fresh save()
            // snapshot instead of keeping the old one.
            contextMeas.getEditionInProgressNode().setValue(Boolean.FALSE);
            contextMeas.undo();
            getComponent().setModeEdition(Boolean.FALSE);
        }
    }

    /**
     * Indicator settings popup validated
     */
    @EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopup_Validate")
    public void onIndicatorParameterPopupOK(final String topic, final Integer index) {
        //On quitte UiAcquisitionSettingsPr
        if (isParameterPopupEnabled()) {
            // On validate the edits are kept: only the edition flag and the view mode are reset,
            // and nothing is undone.
            final ICaptureAcqIndicatorContext contextMeas = CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getMeasContext(this.context.getCurrentIndicatorIndex());
            contextMeas.getEditionInProgressNode().setValue(Boolean.FALSE);
            getComponent().setModeEdition(Boolean.FALSE);
        }
    }

    /**
     * Show indicator settings popup
     */
    @EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopupShow")
    public void onIndicatorParameterPopupShow(final String topic, final Integer index) {
        if (isParameterPopupEnabled()) {
            final ICaptureAcqIndicatorContext contextMeas = CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getMeasContext(this.context.getCurrentIndicatorIndex());

            //On sauvegarde l'indicateur et ses paramètres si ces paramètres ne sont PAS déjà en cours d'édition
            if (!contextMeas.getEditionInProgressNode().getValue()) {
                this.context.getCurrentIndicatorNode().save();
                contextMeas.getEditionInProgressNode().setValue(Boolean.TRUE);
            }

            //On vérifie si c'est l'indicateur sur lequel on veut éditer les paramètres
            if (index.intValue() == this.context.getCurrentIndicatorIndex()) {
                //On initialise l'index de l'indicateur qui est en cour d'édition
                CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getCurrentMeasIntegerContextNode().setValue(index);

                //On met UiIndicatorDisplay en mode édition
                getComponent().setModeEdition(true);

                //On récupère la popup d'édition de la mesure
                final UiAcquisitionDepartPr uiAcquisitionDepartPr = (UiAcquisitionDepartPr) getFrameImpact().getUiAcquisitionDepart().getPresenter();
                // The returned popup is not used here. Only the call itself is made.
                uiAcquisitionDepartPr.getComponent().getCVAcqIndicatorMeasurementPopup();
            } else { //Sinon on met l'indicateur en mode visualisation
                getComponent().setModeEdition(false);
            }
        }
    }

    @Override
    public IIndicatorContext createContext() {
        // This presenter always throws here, so anything that calls createContext() on it fails.
        throw new UnsupportedOperationException();
    }
}
