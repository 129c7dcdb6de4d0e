/*
 * Presenter for the right-hand frame of the layout review screen. It takes no context of its own
 * and reuses the one held by the UiRelectureLayoutsPr presenter. Its validation comes entirely
 * from the layout card inside the frame, both for the shared static tree and for the per-instance
 * local node.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayoutsFrameRight;

public class UiRelectureLayoutsFrameRightPr extends ALayoutsFrameRightPr<UiRelectureLayoutsFrameRight>
{
	private IMultiValidatorNode validatorLocalNode;
	
	private static IMultiValidatorNode validatorNode;
	/**
	 * Builds the shared tree on the first call and returns the same instance afterwards; the check
	 * is not synchronized.
	 */
	public static IMultiValidatorNode getValidatorNode()
	{
		if (validatorNode == null)
			validatorNode = buildValidatorNode();
		
		return validatorNode;
	}
	
	/**
	 * Each call creates a new tree that wraps only the layout card's shared validator node.
	 */
	public static IMultiValidatorNode buildValidatorNode()
	{
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		validatorNode.addValidatorNode(UiRelectureLayoutsFrameRightLayoutCardPr.getValidatorNode());
		
		return validatorNode;
	}
	
	
	
	public UiRelectureLayoutsFrameRightPr(UiRelectureLayoutsFrameRight component)
	{
		super(component);
	}

	@Override
	public LayoutsContext createContext()
	{
		return ACVPresenter.getPresenter(UiRelectureLayoutsPr.class).getContext();
	}
	
	@Override
	public IMultiValidatorNode getValidatorLocalNode()
	{
		// Borrows the card presenter's local node on first use; the cast fails if the card's
		// presenter is of another class.
		if (validatorLocalNode == null)
			validatorLocalNode = ((UiRelectureLayoutsFrameRightLayoutCardPr)getComponent().getALayoutsFrameRightLayoutCard().getPresenter()).getValidatorLocalNode();

		return validatorLocalNode;
	}
}
