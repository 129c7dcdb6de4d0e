/*
 * Drives the Bart layout popup for a PA test, which has a top and a bottom view combo. install
 * gives each combo its own model offering A-scan, B-scan and FFT. It then links each combo's
 * selectedItem to the top or bottom scan-type node of the context's PA test node, after the base
 * install has wired OK and Cancel.
 */
package fr.pelnenia.impact.presenter.calibration.bart.popup;

import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutPaPopup;
import fr.pelnenia.impact.presenter.reglages.layouts.SelectionComboBoxModel;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * Présenteur du panneau de réglage détaillé de l'affichage d'un test en PA sur Bart
 *
 */
public class UiBartLayoutPaPopupPr extends UiBartLayoutPopupBasePr<UiBartLayoutPaPopup> {

    /**
     * Constructeur
     * @param component Composant reglé
     */
    public UiBartLayoutPaPopupPr(UiBartLayoutPaPopup component) {
        super(component);
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
    }

    @Override
    public void install() {
        super.install();

        // Two separate arrays and models are built, so the top and bottom combos never share
        // selection state.
        final SelectionComboBoxModel<EnumScanType> cbModelViewTypeTop =
                new SelectionComboBoxModel<>(new EnumScanType[]{EnumScanType.A_SCAN, EnumScanType.B_SCAN, EnumScanType.FFT_SCAN});
        final SelectionComboBoxModel<EnumScanType> cbModelViewTypeBottom =
                new SelectionComboBoxModel<>(new EnumScanType[]{EnumScanType.A_SCAN, EnumScanType.B_SCAN, EnumScanType.FFT_SCAN});
        getComponent().getCboViewTypeTop().setListModel(cbModelViewTypeTop);
        getComponent().getCboViewTypeBottom().setListModel(cbModelViewTypeBottom);

        // Top combo goes to the top-view node and bottom combo to the bottom-view node.
        addSynchro(getContext().getTestPANode().getTopViewEnumScanTypeNode().createSynchro(getComponent().getCboViewTypeTop(), "selectedItem"));
        addSynchro(getContext().getTestPANode().getBottomViewEnumScanTypeNode().createSynchro(getComponent().getCboViewTypeBottom(), "selectedItem"));


    }

}
