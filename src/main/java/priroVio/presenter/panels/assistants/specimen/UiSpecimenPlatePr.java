/*
 * Binds a plate specimen panel's length, width and thickness fields to the specimen's
 * parallelepiped geometry through mm/inch conversion nodes. The unit labels follow the preferred
 * distance unit, and the thickness field's decimal format comes from the preferences. A heel-width
 * validator colours the length field. The static builder gathers the same dimension checks into
 * one validator, adding a licence check on request. The context is borrowed from the UiSpecimenPr
 * presenter, so both presenters act on the same specimen.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.panels.assistants.specimen.UiSpecimenPlate;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ParallelepipedeNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.m2m.capture.license.LICFeature;

public class UiSpecimenPlatePr extends ACVContextPresenter<UiSpecimenPlate, SpecimenContext> {

	/**
	 * Combines the validators of width, length and thickness, a new heel-width validator built
	 * from the weld STS node and the piece, and, when checkLicense is true, the validator of the
	 * plane-specimen licence feature. The combined node only aggregates them.
	 */
	public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode, boolean checkLicense) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		ParallelepipedeNode parallelepipedeNode = pieceNode.getGeometrieNode().getParallelepipedeNode();
		validatorNode.addValidatorNode(parallelepipedeNode.getLargeurNode().getValidatorNode());
		validatorNode.addValidatorNode(parallelepipedeNode.getLongueurNode().getValidatorNode());
		validatorNode.addValidatorNode(parallelepipedeNode.getEpaisseurNode().getValidatorNode());
		validatorNode.addValidatorNode(new UiWeldPr.HeelWidthValidatorNode(pieceNode.getWeldNode().getWeldSTSNode(), pieceNode));
		// The licence lookup goes through the application, so this step needs the application and
		// its licence manager in place; passing false skips it.
		if (checkLicense) {
			validatorNode.addValidatorNode(
					getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Plane).getValidatorNode());
		}
		return validatorNode;
	}

	public UiSpecimenPlatePr(UiSpecimenPlate ui) {
		super(ui);
	}

	@Override
	public void install() {
		super.install();
		// Length and width use the conversion-node overload with extra arguments 1 and 2, while
		// thickness uses the one-argument overload; its display format is set separately just
		// below.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getParallelepipedeNode().getLongueurNode(), 1, 2)
				.createSynchro(getComponent().getFtfLength(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getParallelepipedeNode().getLargeurNode(), 1, 2)
				.createSynchro(getComponent().getFtfWidth(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getParallelepipedeNode().getEpaisseurNode())
				.createSynchro(getComponent().getFtfThickness(), "value"));
		// contrainte de formatage
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFtfThickness(), "DecimalFormat"));
		// All three unit labels are bound to the same distance-unit node, so one preference change
		// relabels every field together.
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitWidth(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitLength(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitThickness(), "value"));

		installWidgetConstraints();
		// This is a separate instance from the one the static builder creates; its only effect
		// here is the colour synchro on the length field.
		final UiWeldPr.HeelWidthValidatorNode heelWidthValidatorNode = new UiWeldPr.HeelWidthValidatorNode(
				getPieceParametriqueNode().getWeldNode().getWeldSTSNode(), getPieceParametriqueNode());
		addSynchro(heelWidthValidatorNode.createUniColorSynchro(getComponent().getFtfLength()));
	}

	private void installWidgetConstraints() {
	}

	/**
	 * Resolved through the context on each call rather than cached, so it follows whatever piece
	 * node the context holds when called.
	 */
	private ParallelepipedeNode getParallelepipedeNode() {
		return getPieceParametriqueNode().getGeometrieNode().getParallelepipedeNode();
	}

	private PieceParametriqueNode getPieceParametriqueNode() {
		return getContext().getPieceParametriqueNode();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public SpecimenContext createContext() {
		// Reuses the UiSpecimenPr presenter's context instead of creating one, so that presenter
		// must be registered before this one needs its context.
		return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
	}
}
