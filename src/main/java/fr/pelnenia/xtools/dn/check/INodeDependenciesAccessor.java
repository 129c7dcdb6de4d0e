package fr.pelnenia.xtools.dn.check;

import fr.pelnenia.xtools.dn.IDataNode;

import java.util.Set;

/**
 * Interface d'accesseur des noeuds écoutés par un noeud de donnée.
 * 
 *
 */
public interface INodeDependenciesAccessor
{
	/** 
	 * Retourne la liste des noeuds de données écoutés par l'implémentation.
	 * 
	 * @return le Set des noeuds de données écoutés par l'implémentation.
	 */
	public Set<IDataNode> getListenedDataNodes( );
}
