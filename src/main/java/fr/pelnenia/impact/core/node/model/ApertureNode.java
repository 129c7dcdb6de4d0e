/*
 * Wraps an Aperture property that can take either a standard or a custom form. getTypeNode builds
 * a type node on first use, maps each ApertureType value to a concrete class, and supplies a
 * factory that builds the object for the form being switched to. The last-value getters read back
 * what the type node kept for each form. clearLastValues clears both the inherited state and the
 * type node's state, if the type node exists.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.uimodel.Aperture;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.EnumTypePattern;
import fr.pelnenia.impact.uimodel.StandardAperture;

/**
 * Ouverture
 */
public class ApertureNode extends APropertyNode<Aperture>
{
	/**
	 * Type d'ouverture
	 */
	public enum ApertureType
	{
		Standard,		
		Custom;
	}
	
	/**
	 * Stays null until getTypeNode is first called; clearLastValues checks for null so that
	 * clearing does not create it.
	 */
	private PropertyTypeNode<ApertureType, Aperture> typeNode;	
	
	/**
	 * Constructor
	 * 
	 * @param parentNode parent node
	 * @param keyProperty key property (may be<code>null</code> if there is no property to clear)
	 * @param cl encapsulated class
	 */
	public ApertureNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Aperture> cl)
	{
		super(parentNode, keyProperty, cl);			
	}
	
	/**
	 * 
	 * @return Le noeud de standard aperture
	 */
	public StandardApertureNode getStandardApertureNode()
	{
		return (StandardApertureNode) getChildNode(StandardAperture.class);
	}
	
	/**
	 * 
	 * @return Le noeud de custom aperture
	 */
	public CustomApertureNode getCustomApertureNode()
	{
		return (CustomApertureNode) getChildNode(CustomAperture.class);
	}
	
	/**
	 * Builds the aperture object for the target form from the value held before the switch;
	 * returns null when there was no previous value.
	 */
	class ApertureNodeFactory implements PropertyTypeNode.IPropertyTypeObjectFactory<Aperture>
	{
		@Override
		public <T extends Aperture> T createObject(Class<T> cl, Aperture lastValue)
		{
			if (lastValue == null)
				return null;
			
			// Switching to standard expects the previous value to be a CustomAperture, because it
			// is cast unconditionally.
			if (cl == StandardAperture.class)
			{
				final StandardAperture resultStandardAperture = new StandardAperture();
				final CustomAperture customAperture = (CustomAperture) lastValue;
				// An empty element list leaves first element and count unset; custom elements [e3,
				// e4, e5] give first element e3 and count 3.
				if (customAperture.getEmissionElements().size() > 0)
				{
					resultStandardAperture.setFirstElement(customAperture.getEmissionElements().get(0));
					resultStandardAperture.setElementCount(customAperture.getEmissionElements().size());
				}
				return (T) resultStandardAperture;	
			}
			else if (cl == CustomAperture.class)
			{
				final CustomAperture resultCustomAperture = new CustomAperture();
				// A new custom aperture starts with pattern IDENTICAL and copies nothing from the
				// previous value.
				resultCustomAperture.setPattern(EnumTypePattern.IDENTICAL);
				return (T) resultCustomAperture;	
			}
			// Any class other than the two registered aperture classes is rejected.
			throw new UnsupportedOperationException();			
		}
	}	
	
	/**
	 * 
	 * @return le noeud de type 
	 */
	public PropertyTypeNode<ApertureType, Aperture> getTypeNode()
	{
		if (typeNode == null)
		{
			typeNode = new PropertyTypeNode<ApertureType, Aperture>(ApertureType.class, this, new ApertureNodeFactory());
			typeNode.addType(ApertureType.Standard, StandardAperture.class);
			typeNode.addType(ApertureType.Custom, CustomAperture.class);			
		}
		return typeNode;		
	}	
	
	/**
	 * 
	 * @return la derniere valeur d'aperture standard
	 */
	public StandardAperture getStandardApertureLastValue()
	{
		// Calling this creates the type node if it does not yet exist.
		return (StandardAperture) getTypeNode().getLastValue(ApertureType.Standard);	
	}
	
	/**
	 * 
	 * @return la derniere valeur d'aperture personnalisee
	 */
	public CustomAperture getCustomApertureLastValue()
	{
		return (CustomAperture) getTypeNode().getLastValue(ApertureType.Custom);
	}
	
	@Override
	public void clearLastValues()
	{
		super.clearLastValues();
		if (typeNode != null)
			typeNode.clearLastValues();			
	}
	
}
