/*
 * Presents the tee-weld geometry of the specimen. The dimensions L1 to L4, E1 and E2 and the angle
 * are bound to formatted fields, and each of the six dimension fields is coloured by its own
 * validator and shows the distance unit. One static builder per dimension creates its validator,
 * and both the combined buildValidatorNode and install use these builders. The combined node can
 * also include the tee-weld license feature, while install creates fresh validators for field
 * colouring.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiPieceTeeWeld;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldE1ValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldE2ValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldL1ValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldL2ValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldL3ValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldL4ValidatorNode;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.m2m.capture.license.LICFeature;

public class UiPieceTeeWeldPr extends ACVContextPresenter<UiPieceTeeWeld, SpecimenContext> {
	/**
	 * Defaults to checking the license, so callers of this overload get the tee-weld feature
	 * validator included.
	 */
	public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode) {
		return buildValidatorNode(pieceNode, true);
	}

	/**
	 * Adds the six dimension validators in the order L1, L2, L3, L4, E1, E2, then adds the license
	 * feature validator only when checkLicense is true.
	 */
	public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode, boolean checkLicense) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        validatorNode.addValidatorNode(buildL1ValidatorNode(pieceNode));
        validatorNode.addValidatorNode(buildL2ValidatorNode(pieceNode));
        validatorNode.addValidatorNode(buildL3ValidatorNode(pieceNode));
        validatorNode.addValidatorNode(buildL4ValidatorNode(pieceNode));
        validatorNode.addValidatorNode(buildE1ValidatorNode(pieceNode));
        validatorNode.addValidatorNode(buildE2ValidatorNode(pieceNode));

        if (checkLicense) {
            validatorNode.addValidatorNode(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_TWeld).getValidatorNode());
        }

        return validatorNode;
    }

	/**
	 * Each of the six builders returns a new instance on every call. The colouring validators made
	 * in install and those inside a combined node are therefore distinct objects over the same
	 * piece.
	 */
	public static IValidatorNode<PieceParametrique> buildL1ValidatorNode(PieceParametriqueNode pieceNode) {
		return new TeeWeldL1ValidatorNode(pieceNode);
	}

	public static IValidatorNode<PieceParametrique> buildL2ValidatorNode(PieceParametriqueNode pieceNode) {
		return new TeeWeldL2ValidatorNode(pieceNode);
	}

	public static IValidatorNode<PieceParametrique> buildL3ValidatorNode(PieceParametriqueNode pieceNode) {
		return new TeeWeldL3ValidatorNode(pieceNode);
	}

	public static IValidatorNode<PieceParametrique> buildL4ValidatorNode(PieceParametriqueNode pieceNode) {
		return new TeeWeldL4ValidatorNode(pieceNode);
	}

	public static IValidatorNode<PieceParametrique> buildE1ValidatorNode(PieceParametriqueNode pieceNode) {
		return new TeeWeldE1ValidatorNode(pieceNode);
	}

	public static IValidatorNode<PieceParametrique> buildE2ValidatorNode(PieceParametriqueNode pieceNode) {
		return new TeeWeldE2ValidatorNode(pieceNode);
	}

    public UiPieceTeeWeldPr(UiPieceTeeWeld component) {
        super(component);
    }

    @Override
    protected void preInitModel() {

    }

    @Override
    public SpecimenContext createContext() {
		// Shares the context of UiSpecimenPr, so these fields edit the same piece model as the
		// specimen assistant.
		return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
	}

    @Override
    public void install() {
        super.install();

        // L1 to L4 go through createMmInchNode with the extra arguments 1 and 2. E1 and E2 use the
        // overload without them and take their DecimalFormat from the preferences instead.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getPieceTeeWeldNode().getL1Node(), 1, 2).createSynchro(getComponent().getFtf1(),"value"));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getPieceTeeWeldNode().getL2Node(), 1, 2).createSynchro(getComponent().getFtf2(),"value"));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getPieceTeeWeldNode().getL3Node(), 1, 2).createSynchro(getComponent().getFtf3(),"value"));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getPieceTeeWeldNode().getL4Node(), 1, 2).createSynchro(getComponent().getFtf4(),"value"));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getPieceTeeWeldNode().getE1Node()).createSynchro(getComponent().getFtfE1(),"value"));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getPieceTeeWeldNode().getE2Node()).createSynchro(getComponent().getFtfE2(),"value"));

        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getFtfE1(), "decimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getFtfE2(), "decimalFormat"));

        // The angle node is bound directly, without the createMmInchNode wrapper used for the six
        // distance fields.
        addSynchro(getPieceTeeWeldNode().getAngleNode().createSynchro(getComponent().getFtfA(), "value"));

        // Validateurs graphiques
        addSynchro(buildL1ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtf1()));
        addSynchro(buildL2ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtf2()));
        addSynchro(buildL3ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtf3()));
        addSynchro(buildL4ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtf4()));
        addSynchro(buildE1ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtfE1()));
        addSynchro(buildE2ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtfE2()));

        // On place le texte DistanceUnit dans les labels
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtf1(), "unit"));
        // Ftf1 receives the unit through its own unit property, while the five other fields
        // receive it on their unit label.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtf2().getLblUnit(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtf3().getLblUnit(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtf4().getLblUnit(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtfE1().getLblUnit(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtfE2().getLblUnit(), "value"));
    }

	/**
	 * Not cached: each call walks from the context through the geometry node down to the tee-weld
	 * node.
	 */
	private PieceTeeWeldNode getPieceTeeWeldNode(){
		return getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
	}

    private PieceParametriqueNode getPieceParametriqueNode() {
        return getContext().getPieceParametriqueNode();
    }
}
