package fr.pelnenia.xtools.dn.bln;

import fr.pelnenia.xtools.dn.InstanceValueNode;

/**
 * Implémentation de {@link IBooleanNode}.
 * 
 *
 */
public class BooleanNode extends InstanceValueNode<Boolean> implements IBooleanNode
{

	/**
	 * Constructeur par défaut.
	 */
	public BooleanNode( )
	{
		// The default instance starts at false, never at null.
		this(false);
	}

	/*
	 * Constructeur complet.
	 *
	 * @param value la valeur de l'instance.
	 */
	public BooleanNode(boolean value)
	{
		// The primitive is boxed to Boolean before it reaches the parent constructor.
		super(value);
	}

}
