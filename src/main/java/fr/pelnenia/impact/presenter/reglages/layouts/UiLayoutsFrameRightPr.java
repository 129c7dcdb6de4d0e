/*
 * Presents the right-hand frame of the layouts settings, whose validity comes from its layout
 * card. The static validator wraps the card presenter's shared global check, and the local one
 * reuses the card presenter's context-based check.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.reglages.layouts.UiLayoutsFrameRight;

public class UiLayoutsFrameRightPr extends ALayoutsFrameRightPr<UiLayoutsFrameRight> {

	private IMultiValidatorNode validatorLocalNode;
	private static IMultiValidatorNode validatorNode;

	public static IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = buildValidatorNode();
		}
		return validatorNode;
	}

	public static IMultiValidatorNode buildValidatorNode() {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(UiLayoutsFrameRightLayoutCardPr.getValidatorNode());
		return validatorNode;
	}

	@Override
	public LayoutsContext createContext() {
		return ACVPresenter.getPresenter(UiLayoutsPr.class).getContext();
	}

	public UiLayoutsFrameRightPr(UiLayoutsFrameRight component) {
		super(component);
	}

	@Override
	public IMultiValidatorNode getValidatorLocalNode() {
		if (validatorLocalNode == null) {
			// The card's presenter must be a UiLayoutsFrameRightLayoutCardPr or the cast fails;
			// the first result is cached and returned afterwards.
			validatorLocalNode = ((UiLayoutsFrameRightLayoutCardPr) (Object) getComponent()
					.getALayoutsFrameRightLayoutCard().getPresenter()).getValidatorLocalNode();
		}
		return validatorLocalNode;
	}
}
