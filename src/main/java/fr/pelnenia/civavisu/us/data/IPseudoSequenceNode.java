package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.xtools.dn.IInstanceNode;

/** Note: Donnée gérée par le noeud n'implémentant pas forcément le matériau */
public interface IPseudoSequenceNode extends IInstanceNode<IPseudoSequence> {
}
