package fr.pelnenia.xtools.dn.asynchvaluenode;

import java.util.Collection;

/**
 * Représente un objet d'une hiérarchie de providers et de clients.
 *
 *
 *
 */
public interface IHierarchicalDataItem
{
	/** @return les items providers. */
	public Collection<? extends IHierarchicalDataItem> getCollectionItemProvider( );

	/** @return les items clients. */
	public Collection<? extends IHierarchicalDataItem> getCollectionItemClient( );

}
