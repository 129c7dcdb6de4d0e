/*
 * Presenter for the authentication popup: it keeps the popup's method selector in step with a node
 * holding the chosen authentication method.
 */
package priroVio.presenter.popups;

import priroVio.gui.popups.UiOneDrivePopup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;

public class UiOneDrivePopupPr extends ACVPresenter<UiOneDrivePopup>
{
	public UiOneDrivePopupPr(UiOneDrivePopup uioneDrivePopup)
	{
		super(uioneDrivePopup);
	}

	@Override
	protected void preInitModel()
	{
	}

	@Override
	public void install()
	{
		super.install();
		// Going through the getter makes sure the node exists before the synchro is created.
		addSynchro(getCaptureMethodAuthNode().createSynchro(getComponent().getMethodAuthSelectorGroup(), "selectedItem"));
	}

	private INode<UiOneDrivePopup.MethodAuthentification> captureMethodAuthNode;

	/**
	 * Created on first access with Interactive as its starting value and cached afterwards, so
	 * later callers share the same node.
	 */
	public INode<UiOneDrivePopup.MethodAuthentification> getCaptureMethodAuthNode()
	{
		if (captureMethodAuthNode == null)
		{
			captureMethodAuthNode = NodeFactory.getInstance().createExternalNode(UiOneDrivePopup.MethodAuthentification.class,
					UiOneDrivePopup.MethodAuthentification.Interactive, true);
		}
		return captureMethodAuthNode;
	}

}
