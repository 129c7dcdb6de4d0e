/*
 * Presents the calibration server view and supplies two editable nodes for it: an amplitude unit
 * and a cursor count. Each node is created lazily on its first getter call and then cached, so
 * repeated calls return the same node.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class UiBartServerPr extends ACVPresenter<UiBartServer>
{
	private INode<EnumUnit> bartServerAmpUnitNode;
	private INode<Integer> bartServerCursorsCountNode;

	public UiBartServerPr(UiBartServer component)
	{
		super(component);
	}

	@Override
	protected void preInitModel()
	{

	}

	public INode<EnumUnit> getBartServerAmpUnitNode()
	{
		if (bartServerAmpUnitNode == null)
		{
			// Seeds the node with the preference unit current at first access. Only the value is
			// passed on, so later preference changes do not reach it.
			EnumUnit ampUnit = GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode().getValue();
			bartServerAmpUnitNode = NodeFactory.getInstance().createExternalNode(ampUnit);
		}
		return bartServerAmpUnitNode;
	}

	public INode<Integer> getBartServerCursorsCountNode()
	{
		if (bartServerCursorsCountNode == null)
		{
			// The cursor count starts at 1.
			bartServerCursorsCountNode = NodeFactory.getInstance().createExternalNode(1);
		}
		return bartServerCursorsCountNode;
	}
}
