package fr.pelnenia.xtools.dn.dbl;

import fr.pelnenia.xtools.dn.InstanceValueNode;

/** Node qui représente une valeur de type double. */
public class DoubleNode extends InstanceValueNode<Double> implements IDoubleNode {
	/** Constructeur. */
	public DoubleNode() { this(0); }
	
	/** Constructeur.
	 * @param value valeur initiale.
	 */
	public DoubleNode(double value) { super(Double.valueOf(value)); }
}
