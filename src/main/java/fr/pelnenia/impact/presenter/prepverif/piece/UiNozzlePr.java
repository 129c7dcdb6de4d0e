/*
 * Presents the nozzle part of the specimen through one button, which opens the nozzle
 * configuration popup and reflects whether the nozzle geometry and nozzle weld currently validate.
 * The static builder combines the validator from UiNozzleConfigurationPopupPr with an optional
 * nozzle license check. install builds its own validator from this context's nodes for the button.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiNozzle;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.nozzle.UiNozzleConfigurationPopupPr;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.m2m.capture.license.LICFeature;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiNozzlePr extends ACVContextPresenter<UiNozzle, SpecimenContext> {

    /**
     * With checkLicense false, the result depends only on the nozzle geometry and weld nodes. With
     * true, it also includes the validator of the nozzle license feature.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode, boolean checkLicense) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        validatorNode.addValidatorNode(UiNozzleConfigurationPopupPr.buildValidatorNode(
                pieceNode.getGeometrieNode().getNozzleNode(),
                pieceNode.getWeldNode().getNozzleWeldNode()
        ));
        if (checkLicense) {
            validatorNode.addValidatorNode(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Nozzle).getValidatorNode());
        }
        return validatorNode;
    }

    public UiNozzlePr(UiNozzle component) {
        super(component);
    }

    @Override
    protected void preInitModel() {

    }

    @Override
    public SpecimenContext createContext() {
        // Shares the SpecimenContext of UiSpecimenPr, so the nozzle nodes read here are the ones
        // the specimen assistant edits.
        return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
    }

    @Override
    public void install() {
        super.install();

        // The topic matches onConfigureNozzle below, which puts the configuration popup on the
        // frame.
        addAction("Equipment_Specimen_NozzleConfigurationPopup", getComponent().getBtnNozzleConfiguration());

        // A separate validator is built from the local nozzle and weld nodes. Its state reaches
        // the button through ForwardBooleanInvertionConverter, so the button property receives the
        // inverted validity.
        addSynchro(UiNozzleConfigurationPopupPr.buildValidatorNode(getLocalNozzleNode(), getLocalNozzleWeldNode())
                .createSynchro(
                        getComponent().getBtnNozzleConfiguration(),
                        "todo",
                        ForwardBooleanInvertionConverter.INSTANCE
                ));
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_NozzleConfigurationPopup")
    public void onConfigureNozzle(final String topic, final Object data) {
        getFrameImpact().putPanel(getComponent().getUiNozzleConfigurationPopup());
    }

    private NozzleNode getLocalNozzleNode() {
        return getContext().getPieceParametriqueNode().getGeometrieNode().getNozzleNode();
    }

    private NozzleWeldNode<NozzleWeld> getLocalNozzleWeldNode() {
        return getContext().getPieceParametriqueNode().getWeldNode().getNozzleWeldNode();
    }

}
