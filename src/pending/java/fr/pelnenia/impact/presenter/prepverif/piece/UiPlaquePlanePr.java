/*
 * Binds the plate geometry fields of the specimen editor to the parallelepiped node of the shared
 * specimen context. Length, width and thickness pass through millimetre/inch nodes. Unit labels
 * follow the distance-unit preference, and thickness uses the preference format node. A static
 * builder puts together the plate validator from the three dimension validators, the weld
 * heel-width check and, when requested, the plane-specimen license feature. install also colours
 * the length field from a heel-width validator.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ParallelepipedeNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiPlaquePlane;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.Piece;
import fr.m2m.capture.license.LICFeature;

public class UiPlaquePlanePr
        extends AContextPresenter<UiPlaquePlane, SpecimenContext> {

    /**
     * Combines the dimension validators with a UiWeldPr.HeelWidthValidatorNode built from the weld
     * STS node and the parametric piece node; when licenseNeeded is false, the license check is
     * left out of the result.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceNode<Piece> pieceNode, boolean licenseNeeded) {

        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        ParallelepipedeNode parallelepipedeNode = pieceNode.getPieceParametriqueNode().getGeometrieNode().getParallelepipedeNode();
        validatorNode.addValidatorNode(parallelepipedeNode.getLargeurNode().getValidatorNode());
        validatorNode.addValidatorNode(parallelepipedeNode.getLongueurNode().getValidatorNode());
        validatorNode.addValidatorNode(parallelepipedeNode.getEpaisseurNode().getValidatorNode());
        // On ajoute la condition d'adéquation largeur congé / épaisseur
        validatorNode.addValidatorNode(new UiWeldPr.HeelWidthValidatorNode(pieceNode.getPieceParametriqueNode().getWeldNode().getWeldSTSNode(),
                pieceNode.getPieceParametriqueNode()));

        // Tester que la licence permettant de modifier le specimen est valide
        if (licenseNeeded) {
            // Adds the validator of the LICF_Specimen_Plane feature node from the application's
            // license manager, so the combined result also depends on that feature.
            validatorNode.addValidatorNode(getApplication().getLicenseManager().getLicenseFeatureNode()
                    .getFeatureNode(LICFeature.LICF_Specimen_Plane).getValidatorNode());
        }

        return validatorNode;
    }

    //*************************************************************************
    //builders
    //*************************************************************************
    public UiPlaquePlanePr(UiPlaquePlane pComponent) {

        super(pComponent);
    }

    @Override
    public void install() {

        super.install();


        // Synchronisation du champ longueur
        addSynchro(NodeFactory.getInstance().createMmInchNode(getParallelepipedeNode().getLongueurNode(), 1, 2)
                .createSynchro(getComponent().getFtfLength(), "value"));

        // Synchronisation du champ largeur
        addSynchro(NodeFactory.getInstance().createMmInchNode(getParallelepipedeNode().getLargeurNode(), 1, 2)
                .createSynchro(getComponent().getFtfWidth(), "value"));

        // Synchronisation du champ épaisseur
        addSynchro(NodeFactory.getInstance().createMmInchNode(getParallelepipedeNode().getEpaisseurNode())
                .createSynchro(getComponent().getFtfThickness(), "value"));


        // Synchronisation du format d'affichage pour l'épaisseur
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfThickness(),
                "DecimalFormat"));

        // These labels show the raw distance-unit value with no converter, unlike the speed and
        // density labels of the material tab.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitWidth(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitLength(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitThickness(), "value"));

        // Installation des parties dynamiques
        installWidgetConstraints();

        // A second heel-width validator, separate from the one in buildValidatorNode, whose state
        // drives the colour of the length field.
        UiWeldPr.HeelWidthValidatorNode heelWidthValidatorNode = new UiWeldPr.HeelWidthValidatorNode(getPieceParametriqueNode().getWeldNode().getWeldSTSNode(),
                getPieceParametriqueNode());
        addSynchro(heelWidthValidatorNode.createUniColorSynchro(getComponent().getFtfLength()));
    }

    private void installWidgetConstraints() {
    }

    /**
     * Resolved through the context on each call, so each synchro in install reads the
     * parallelepiped node the context holds at that time.
     */
    private ParallelepipedeNode getParallelepipedeNode() {

        return getPieceParametriqueNode().getGeometrieNode().getParallelepipedeNode();
    }

    private PieceParametriqueNode getPieceParametriqueNode() {

        return getContext().getPieceParametriqueNode();
    }

    @Override
    protected void preInitModel() {
        // TODO à remplir

    }

    /**
     * Finds UiPiecePr through the frame's UiPiece component, so the plate fields edit the same
     * SpecimenContext as the piece presenter.
     */
    @Override
    protected SpecimenContext createContext() {

        // le contexte est celui défini dans le présenter parent
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class).getContext();
    }
}
