/*
 * Presenter for the flat-wedge panel. It binds the current transducer's flat-wedge height, width
 * and length to form fields through mm/inch nodes. Field formats and unit labels follow the user
 * preferences. Static helpers assemble a combined validator over height, speed, width and length
 * for any given transducer, plus one cached validator for index -1.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotPlat;
import fr.pelnenia.impact.uimodel.GeometrieSabot;

public class UiSabotPlatPr extends ACVPresenter<UiSabotPlat> {

	/**
	 * Built on the first call to getValidatorNode() and then reused. The transducer it checks is
	 * the one resolved at that first call.
	 */
	private static IMultiValidatorNode validatorNode;

	public static IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = buildValidatorNode(-1);
		}
		return validatorNode;
	}

	public static IMultiValidatorNode buildValidatorNode(int numTransducer) {
		return buildValidatorNode(getTransducerNodeAt(numTransducer));
	}

	/**
	 * Height comes from the flat-wedge node, while speed, width and length come from the geometry
	 * node itself.
	 */
	public static IMultiValidatorNode buildValidatorNode(TransducerNode pTransducerNode) {
		GeometrieSabotNode<GeometrieSabot> geometrieSabotNode = pTransducerNode.getSabotNode().getGeometrieSabotNode();
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(geometrieSabotNode.getSabotPlatNode().getHauteurNode().getValidatorNode());
		validatorNode.addValidatorNode(geometrieSabotNode.getVitesseNode().getValidatorNode());
		validatorNode.addValidatorNode(geometrieSabotNode.getLargeurNode().getValidatorNode());
		validatorNode.addValidatorNode(geometrieSabotNode.getLongueurNode().getValidatorNode());
		return validatorNode;
	}

	public UiSabotPlatPr(UiSabotPlat component) {
		super(component);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();
		// Height uses the default mm/inch node. Width and length pass 1 and 3, matching the
		// decimal formats set below.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getCurrentGeometrieSabotNode().getSabotPlatNode().getHauteurNode()).createSynchro(getComponent().getFtfHeight(), "value",
				getCurrentGeometrieSabotNode().getSabotPlatNode().getHauteurNode().getValidatorNode()));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getCurrentGeometrieSabotNode().getSabotPlatNode().getLargeurNode(), 1, 3).createSynchro(getComponent().getFtfWidth(), "value",
				getCurrentGeometrieSabotNode().getSabotPlatNode().getLargeurNode().getValidatorNode()));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getCurrentGeometrieSabotNode().getSabotPlatNode().getLongueurNode(), 1, 3).createSynchro(getComponent().getFtfLength(), "value",
				getCurrentGeometrieSabotNode().getSabotPlatNode().getLongueurNode().getValidatorNode()));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfHeight(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 3).createSynchro(getComponent().getFtfLength(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 3).createSynchro(getComponent().getFtfWidth(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitHeight(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitLength(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitWidth(), "value"));
	}

	/**
	 * Re-resolved on every call, so install() binds whichever transducer is current at that
	 * moment.
	 */
	private static GeometrieSabotNode<GeometrieSabot> getCurrentGeometrieSabotNode() {
		return getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode();
	}
}
