/*
 * Keeps the specimen used for raypath computation in an external node from NodeFactory, so other
 * code can obtain and watch that node through getSpecimenNode. Setting, clearing and reading the
 * specimen all go through the same node. After resetSpecimen, the node holds null and getSpecimen
 * returns null.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.PieceParametrique;

public abstract class ARaypathProvider implements IRaypathProvider
{
	protected final INode<PieceParametrique> computingSpecimenNode;

	public ARaypathProvider()
	{
		computingSpecimenNode = NodeFactory.getInstance().createExternalNode(PieceParametrique.class);
	}

	@Override
	public void setSpecimen(PieceParametrique specimen)
	{
		computingSpecimenNode.setValue(specimen);
	}

	@Override
	public void resetSpecimen()
	{
		computingSpecimenNode.setValue(null);
	}

	@Override
	public INode<PieceParametrique> getSpecimenNode()
	{
		return computingSpecimenNode;
	}

	@Override
	public PieceParametrique getSpecimen()
	{
		// The cast is needed because the value is read back as a general object.
		return (PieceParametrique) computingSpecimenNode.getValue();
	}
}
