package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AxisType;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Noeud pour la classe AxisType
 *
 */
public class AxisTypeNode extends APropertyNode<AxisType>
{
	/**
	 * Constructeur
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            key property to use to clear the internal property (may be
	 *            <code>null</code> if there is no property to clear)
	 * @param cl
	 *            encapsulated class
	 */
	public AxisTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AxisType> cl)
	{
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Retourne le noeud pour l'enum EnumUnit
	 * 
	 * @return le noeud pour l'enum EnumUnit
	 */
	public EnumUnitNode getEnumUnitNode()
	{
		// The unit and displacement enum children are looked up by property name.
		return (EnumUnitNode) getChildNode("unit", EnumUnit.class);
	}

	/**
	 * Retourne le noeud pour l'enum EnumDisplacement
	 * 
	 * @return le noeud pour l'enum EnumDisplacement
	 */
	public EnumDisplacementNode getEnumDisplacementNode()
	{
		return (EnumDisplacementNode) getChildNode("displacement", EnumDisplacement.class);
	}
}
