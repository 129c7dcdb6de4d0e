package fr.pelnenia.impact.gui.controle.rapport;

import fr.pelnenia.civavisu.us.common.rapport.node.IRapportItemNode;

/**
 * Pairs a report item node with its show-fields flag.
 */
public class RapportItemModel
{

	private final IRapportItemNode rapportItemNode;
	private boolean showFields;

	/**
	 * @param rapportItemNode
	 * @param showFields
	 */
	public RapportItemModel (IRapportItemNode rapportItemNode, boolean showFields, boolean included)
	{
		this.rapportItemNode = rapportItemNode;
		this.showFields = showFields;
	}

	/**
	 * @return the showFields
	 */
	public boolean isShowFields ()
	{
		return showFields;
	}

	/**
	 * @param showFields the showFields to set
	 */
	public void setShowFields (boolean showFields)
	{
		this.showFields = showFields;
	}

	/**
	 * @return the rapportItemNode
	 */
	public IRapportItemNode getRapportItemNode ()
	{
		return rapportItemNode;
	}

}
