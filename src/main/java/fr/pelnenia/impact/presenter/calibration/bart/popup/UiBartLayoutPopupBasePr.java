/*
 * Provides the common base for the conventional, ex Ry and PA layout popups. Each popup edits a
 * BartLayoutContext built around the calibration Bart node of the global context. install binds
 * the Cancel and OK buttons to two event topics, and the two subscriber methods below handle those
 * topics. Cancel undoes the context edits and OK validates them; both then remove the popup panel
 * from the frame.
 */
package fr.pelnenia.impact.presenter.calibration.bart.popup;

import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.BartLayoutContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutPopupBase;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Présenteur du panneau de réglage détaillé de l'affichage d'un test sur Bart
 * @param <C> Composant encadré
 */
public abstract class UiBartLayoutPopupBasePr<C extends UiBartLayoutPopupBase> extends ACVContextPresenter<C, BartLayoutContext> {

    /**
     * Constructeur
     * @param component Composant reglé
     */
    public UiBartLayoutPopupBasePr(C component) {
        super(component);
    }

    @Override
    protected boolean isMaster() {
        return true;
    }

    /**
     * Left empty, so nothing is prepared before model initialisation.
     */
    @Override
    protected void preInitModel() {
    }

    @Override
    public void install() {
        // Subclasses call this first, then add their own combo models and synchros.
        super.install();

        // The topic strings must match the EventTopicSubscriber topics below, or the clicks reach
        // no handler.
        addAction("Settings_Bart_LayoutEdition_Cancel", getComponent().getBtnCancel());
        addAction("Settings_Bart_LayoutEdition_Valid", getComponent().getBtnOk());
    }

    @EventTopicSubscriber(topic="Settings_Bart_LayoutEdition_Cancel")
    public void onCalibrationBartLayoutEditionCancel(String topic, UiBartLayoutPopupBasePr<C> data) {
        // The undo comes before removing the panel, so edits made through the combo synchros are
        // rolled back first.
        getContext().undo();
        getFrameImpact().removePanel(getComponent());
    }

    @EventTopicSubscriber(topic="Settings_Bart_LayoutEdition_Valid")
    public void onCalibrationBartLayoutEditionValid(String topic, UiBartLayoutPopupBasePr<C> data) {
        // Keeps the edits made through the synchros, then closes the popup the same way Cancel
        // does.
        getContext().validate();
        getFrameImpact().removePanel(getComponent());
    }

    @Override
    public BartLayoutContext createContext() {
        // Each call builds a new context over the calibration Bart node taken from the global
        // context.
        return new BartLayoutContext(DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode());
    }

}
