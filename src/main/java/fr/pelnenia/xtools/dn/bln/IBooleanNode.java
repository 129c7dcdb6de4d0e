package fr.pelnenia.xtools.dn.bln;

import fr.pelnenia.xtools.dn.IInstanceValueNode;

/**
 * Noeud booléen.
 * 
 *
 */
public interface IBooleanNode extends IInstanceValueNode<Boolean>
{

}
