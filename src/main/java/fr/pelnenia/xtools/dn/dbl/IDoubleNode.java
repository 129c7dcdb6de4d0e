package fr.pelnenia.xtools.dn.dbl;

import fr.pelnenia.xtools.dn.IInstanceValueNode;

/** Interface de node qui représente une valeur de type double. */
public interface IDoubleNode extends IInstanceValueNode<Double> {
	
}
