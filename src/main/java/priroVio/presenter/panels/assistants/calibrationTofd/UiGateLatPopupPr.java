/*
 * Presents the popup that edits the detection mode and threshold type of the TOFD calibration's
 * lateral wave gate. install wires OK and Cancel to event topics and binds two combo boxes to the
 * lateral gate node. On OK the node is only discarded. On Cancel, undo is called first if the node
 * reports a modification, and then discard. Both handlers finish by removing the popup from the
 * frame.
 */
package priroVio.presenter.panels.assistants.calibrationTofd;

import priroVio.gui.panels.assistants.calibrationTofd.UiGateLatPopup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Implémentation du présenter de l'IHM de la popup de réglage de la porte LATERALE du TOFD_CONV
 *
 */
public class UiGateLatPopupPr extends ACVPresenter<UiGateLatPopup> {

    /**
     * Constructeur du Presenter
     *
     * @param component la popup de réglage de la porte LATERALE
     */
    public UiGateLatPopupPr(UiGateLatPopup component) {
        super(component);
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Install
    //-----------------------------------------------------------------------------------------------------------------

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_LateralWave_GateSettingsPopup_Validate")
    public void onCalibrationTofdConvValidateGateLatPopup(String topic, Object data) {
        // No undo on this path, so values the combos wrote into the lateral gate node are kept.
        getCalibTofdConvNode().getGateLateralNode().discard();
        getFrameImpact().removePanel(getComponent());
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_LateralWave_GateSettingsPopup_Cancel")
    public void onCalibrationTofdConvCloseGateLatPopup(String topic, Object data) {
        // isModified guards the undo, so an untouched gate is only discarded.
        if(getCalibTofdConvNode().getGateLateralNode().isModified()){
            getCalibTofdConvNode().getGateLateralNode().undo();
        }
        getCalibTofdConvNode().getGateLateralNode().discard();
        getFrameImpact().removePanel(getComponent());
    }

    @Override
    public void install() {
        super.install();

        // Clic sur les boutons
        addAction("Settings_TOFDSettings_LateralWave_GateSettingsPopup_Validate", getComponent().getBtnOk());
        addAction("Settings_TOFDSettings_LateralWave_GateSettingsPopup_Cancel", getComponent().getBtnCancel());

        // Parametres de la porte LATERALE
        addSynchro(getCalibTofdConvNode().getGateLateralNode().getDetectionNode().createSynchro(getComponent().getGateLatCbbDetection(), "selectedItem"));
        addSynchro(getCalibTofdConvNode().getGateLateralNode().getThresholdNode().getTypeNode().createSynchro(getComponent().getGateLatCbbThresholdType(), "selectedItem"));
    }

    @Override
    protected void preInitModel() {

    }

    //-----------------------------------------------------------------------------------------------------------------
    // Methodes
    //-----------------------------------------------------------------------------------------------------------------

    private static CalibrationTofdConvNode getCalibTofdConvNode() {
        // Looked up again through the current rafale on each call rather than stored, so a rafale
        // change between open and close is followed.
        return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();

    }
}
