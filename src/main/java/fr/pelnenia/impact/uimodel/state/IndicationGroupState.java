/*
 * Links one master String to a list of child Strings; nothing stops the master from also appearing
 * in childs, or duplicates from appearing in the list.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class IndicationGroupState implements IState
{
	public final java.lang.String master;
	public final List<java.lang.String> childs;

	public IndicationGroupState(java.lang.String master, List<java.lang.String> childs)
	{
		this.master = master;
		this.childs = childs;
	}

	public final java.lang.String getMaster()
	{
		return this.master;
	}

	public final List<java.lang.String> getChilds()
	{
		return this.childs;
	}
}
