/*
 * Drives the Bart layout popup for a conventional test, which has four view combo boxes, one per
 * corner. After the base install registers the Cancel and OK actions, install gives each combo its
 * own selection model offering only A-scan and FFT. It then links each combo's selectedItem to one
 * scan-type node of the context's conventional test node. The node names use compass points, which
 * map to corners: north-east is top right, north-west is top left, south-east is bottom right and
 * south-west is bottom left.
 */
package fr.pelnenia.impact.presenter.calibration.bart.popup;

import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutConvPopup;
import fr.pelnenia.impact.presenter.reglages.layouts.SelectionComboBoxModel;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * Présenteur du panneau de réglage détaillé de l'affichage d'un test en conventionnel sur Bart
 *
 */
public class UiBartLayoutConvPopupPr extends UiBartLayoutPopupBasePr<UiBartLayoutConvPopup> {

    /**
     * Constructeur
     * @param component Composant reglé
     */
    public UiBartLayoutConvPopupPr(UiBartLayoutConvPopup component) {
        super(component);
    }

    /**
     * Adds nothing to the base entry routine and only defers to it.
     */
    @Override
    protected void entryRoutine() {
        super.entryRoutine();
    }

    @Override
    public void install() {
        // Runs the base install first, which registers the Cancel and OK buttons as actions.
        super.install();

        // One array of choices is shared by the four models, but each combo gets a separate model
        // instance, so each keeps its own selection.
        EnumScanType[] scanTypesAvailable = {EnumScanType.A_SCAN, EnumScanType.FFT_SCAN};
        final SelectionComboBoxModel<EnumScanType> cbModelViewTypeTopRight = new SelectionComboBoxModel<>(scanTypesAvailable);
        final SelectionComboBoxModel<EnumScanType> cbModelViewTypeBottomRight = new SelectionComboBoxModel<>(scanTypesAvailable);
        final SelectionComboBoxModel<EnumScanType> cbModelViewTypeTopLeft = new SelectionComboBoxModel<>(scanTypesAvailable);
        final SelectionComboBoxModel<EnumScanType> cbModelViewTypeBottomLeft = new SelectionComboBoxModel<>(scanTypesAvailable);
        getComponent().getCboViewTypeTopRight().setListModel(cbModelViewTypeTopRight);
        getComponent().getCboViewTypeBottomRight().setListModel(cbModelViewTypeBottomRight);
        getComponent().getCboViewTypeTopLeft().setListModel(cbModelViewTypeTopLeft);
        getComponent().getCboViewTypeBottomLeft().setListModel(cbModelViewTypeBottomLeft);

        // Registered in a different order than the combos above; each compass-named node is paired
        // with the matching corner combo, and every synchro goes through addSynchro.
        addSynchro(getContext().getTestConvNode().getNorthEastViewEnumScanTypeNode().createSynchro(getComponent().getCboViewTypeTopRight(), "selectedItem"));
        addSynchro(getContext().getTestConvNode().getNorthWestViewEnumScanTypeNode().createSynchro(getComponent().getCboViewTypeTopLeft(), "selectedItem"));
        addSynchro(getContext().getTestConvNode().getSouthEastViewEnumScanTypeNode().createSynchro(getComponent().getCboViewTypeBottomRight(), "selectedItem"));
        addSynchro(getContext().getTestConvNode().getSouthWestViewEnumScanTypeNode().createSynchro(getComponent().getCboViewTypeBottomLeft(), "selectedItem"));


    }

}
