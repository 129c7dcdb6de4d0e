/*
 * Navigation presenter for the specimen speed-check screen. It borrows the context and activity of
 * the calibration-time presenter instead of owning its own. It sets up the equipment navigation
 * base for a case with no gates: linearisation is off, synchro start, end and length are zero, the
 * gate count is zero, and gate requests get one shared empty PorteNode. On entry, the gain
 * reference node is switched to PrepVerif_VerificationCaleVitesse, the same mode that
 * getCurrentMode reports.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.piece.UiNavigationSpecimenSpeedParameters;
import fr.pelnenia.impact.presenter.prepverif.cale.UiCalibrationTempsPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationEquipmentParametersPrEx;
import fr.pelnenia.impact.uimodel.Porte;

public class UiNavigationSpecimenSpeedParametersPr
extends
UiNavigationEquipmentParametersPrEx<UiNavigationSpecimenSpeedParameters, IUiNavigationSpecimenSpeedParametersPrContext> {

    public UiNavigationSpecimenSpeedParametersPr(UiNavigationSpecimenSpeedParameters pComponent) {

        // The context comes through a static helper because it is needed before the super call;
        // the calibration-time presenter must therefore be reachable from the application frame at
        // construction.
        super(pComponent, getSpecimenSpeedPr().getContext());
    }

    @Override
    protected IActivity getActivity() {

        return getSpecimenSpeedPr();
    }

    @Override
    protected void entryRoutine() {

        super.entryRoutine();

        // Set after the base entry routine so that this mode is the one left on the gain reference
        // node.
        getGainRefNode().setMode(ModelMode.PrepVerif_VerificationCaleVitesse);
    }

    private static UiCalibrationTempsPr getSpecimenSpeedPr() {

        return APresenter.getUiPresenterEx(getApplication().getFrame().getUiPrepVerif().getUiCalibrationTemps(),
                                           UiCalibrationTempsPr.class);
    }

    @Override
    protected IRONode<Double> getSamplingFrequencyNode() {

        return getContext().getSamplingFrequencyNode();
    }

    @Override
    protected ModelMode getCurrentMode() {

        return ModelMode.PrepVerif_VerificationCaleVitesse;
    }

    @Override
    protected IRONode<Boolean> getLinearizedNode() {

        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    protected IRONode<Double> getSynchroStartNode() {

        return NodeFactory.getInstance().getZeroConstNode();
    }

    protected IRONode<Double> getSynchroEndNode() {

        return NodeFactory.getInstance().getZeroConstNode();
    }

    @Override
    protected IRONode<Double> getSynchroLengthNode() {

        return NodeFactory.getInstance().getZeroConstNode();
    }

    /**
     * Constant zero gate count, consistent with getGateNode returning only an empty node.
     */
    private final IRONode<Integer> emptyGateCountNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));

    @Override
    protected IRONode<Integer> getGateCountNode() {

        return this.emptyGateCountNode;
    }

    @Override
    protected PorteNode getGateNode(int pIndex) {

        // normalement inutilisé, l'équipement n'a ni porte de synchro ni porte pour le signal
        // mais retourne un porte node vide pour éviter un NullPointerException en cas d'appel
        return this.emptyGateNode;
    }

    // un PorteNode vide, ce qui est indiqué puisqu'il n'y a pas de porte
    private final PorteNode emptyGateNode = new PorteNode(null,
                                                          null,
                                                          Porte.class);

    /**
     * Returns the same empty node as getGateNode, since there is no synchro gate either.
     */
    @Override
    protected PorteNode getSynchroGateNode() {

        return this.emptyGateNode;
    }

    @Override
    protected boolean isEquipment() {

        return true;
    }

}
