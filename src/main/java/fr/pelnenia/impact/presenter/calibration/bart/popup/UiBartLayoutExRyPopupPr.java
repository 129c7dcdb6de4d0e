/*
 * Drives the Bart layout popup for an ex Ry test, which has a single top view combo. install
 * offers A-scan and FFT in that combo and links its selectedItem to the top-view scan-type node of
 * the context's ex Ry test node, after the base install has wired the OK and Cancel buttons.
 */
package fr.pelnenia.impact.presenter.calibration.bart.popup;

import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutExRyPopup;
import fr.pelnenia.impact.presenter.reglages.layouts.SelectionComboBoxModel;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * Présenteur du panneau de réglage détaillé de l'affichage d'un test en ex Ry sur Bart
 *
 */
public class UiBartLayoutExRyPopupPr extends UiBartLayoutPopupBasePr<UiBartLayoutExRyPopup> {

    /**
     * Constructeur
     * @param component Composant reglé
     */
    public UiBartLayoutExRyPopupPr(UiBartLayoutExRyPopup component) {
        super(component);
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
    }

    @Override
    public void install() {
        super.install();

        // B-scan is not offered here, unlike the PA popup.
        final SelectionComboBoxModel<EnumScanType> cbModelViewTypeTop = new SelectionComboBoxModel<>(new EnumScanType[]{EnumScanType.A_SCAN, EnumScanType.FFT_SCAN});
        getComponent().getCboViewTypeTop().setListModel(cbModelViewTypeTop);

        // The synchro is handed to addSynchro like every other binding made by these presenters.
        addSynchro(getContext().getTestExRyNode().getTopViewEnumScanTypeNode().createSynchro(getComponent().getCboViewTypeTop(), "selectedItem"));
    }

}
