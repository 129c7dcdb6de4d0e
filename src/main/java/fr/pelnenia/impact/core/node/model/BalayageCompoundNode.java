/*
 * Node for a compound sweep, exposing its aperture, element range, start and end angles,
 * focalisation, wave type and resolution as child nodes. Two computed nodes, the shot count and
 * the angle step, are built on first request and declared dependent on the sweep and the children
 * that feed them. Focusing is driven two ways over the same focalisation child. A boolean node
 * turns it on or off, and a type node chooses depth, soundpath or distance focusing, creating the
 * matching new object. clearLastValues also clears the type node's kept values once that node
 * exists.
 */
package fr.pelnenia.impact.core.node.model;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.PropertyBooleanNode;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.EnumResolution;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;

/**
 * Noeud de type BalayageCompound
 *
 */
public class BalayageCompoundNode extends BalayageNode<BalayageCompound>
{
	/**
	 * Each of these nodes stays null until its getter is first called.
	 */
	private AComputeNode<Integer> nbTirNode;
	private PropertyBooleanNode<Focalisation> hasFocusingNode;
	private PropertyTypeNode<EnumFocusing, Focalisation> typeNode;
	
	private AComputeNode<Double> angleStepNode;
	
	/**
	 * Constructor
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            key property to use to clear the internal property (may be <code>null</code>
	 *            if there is no property to clear)
	 * @param cl
	 *            encapsulated class
	 */
	public BalayageCompoundNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BalayageCompound> cl)
	{
		super(parentNode, keyProperty, cl);
	}

	public final IntegerPropertyNode getOuvertureNode(){return getIntegerNode("ouverture");}
	public final IntegerPropertyNode getPremierElementNode(){return getIntegerNode("premierElement");}
	public final IntegerPropertyNode getDernierElementNode(){return getIntegerNode("dernierElement");}
	public final DoublePropertyNode getAngleDebutNode(){return getDoubleNode("angleDebut");}
	public final DoublePropertyNode getAngleFinNode(){return getDoubleNode("angleFin");}
	public final FocalisationNode getFocalisationNode(){return (FocalisationNode)getChildNode("focalisation", Focalisation.class);}
	/**
	 * Overrides the inherited wave-type getter to return this sweep's typeOnde child.
	 */
	@Override
	public final EnumTypeOndeNode getTypeOndeNode() {return (EnumTypeOndeNode) getChildNode("typeOnde", EnumTypeOnde.class);}
	public final EnumResolutionNode getResolutionNode() {return (EnumResolutionNode)getChildNode("resolution", EnumResolution.class);}

	public final IRONode<Integer> getNbTirNode()
	{
		if(nbTirNode==null)
		{
			// The shot count is computed from the whole current BalayageCompound value passed to
			// ImpactTools, not from the individual child nodes.
			nbTirNode = new AComputeNode<Integer>(Integer.class)
			{
				@Override
				protected Integer computePropertyValue()
				{
					return ImpactTools.computeNbTirs(BalayageCompoundNode.this.getBalayageCompoundNode().getValue());
				}
			};

			// Dependencies are registered once, when the node is first built: the sweep itself
			// plus aperture, first element, last element and resolution.
			nbTirNode.addDependency(getBalayageCompoundNode());
			nbTirNode.addDependency(getBalayageCompoundNode().getOuvertureNode());
			nbTirNode.addDependency(getBalayageCompoundNode().getPremierElementNode());
			nbTirNode.addDependency(getBalayageCompoundNode().getDernierElementNode());
			nbTirNode.addDependency(getBalayageCompoundNode().getResolutionNode());
		}

		return nbTirNode;
	}
	
	public IRONode<Double> getAngleStepNode()
	{
		if (angleStepNode == null)
		{
			angleStepNode = new AComputeNode<Double>(Double.class)
			{
				@Override
				protected Double computePropertyValue()
				{
					return ImpactTools.computeAngleStep(BalayageCompoundNode.this.getBalayageCompoundNode().getValue());
				}
			};

			// These are the same inputs as the shot count, plus the start and end angles.
			angleStepNode.addDependency(getBalayageCompoundNode());
			angleStepNode.addDependency(getBalayageCompoundNode().getOuvertureNode());
			angleStepNode.addDependency(getBalayageCompoundNode().getPremierElementNode());
			angleStepNode.addDependency(getBalayageCompoundNode().getDernierElementNode());
			angleStepNode.addDependency(getBalayageCompoundNode().getResolutionNode());
			angleStepNode.addDependency(getBalayageCompoundNode().getAngleDebutNode());
			angleStepNode.addDependency(getBalayageCompoundNode().getAngleFinNode());

		}

		return angleStepNode;
	}
	
	/**
	 * Possibilite de focalisation
	 *
	 */
	public enum EnumFocusing implements IResourcePropertyKey
	{
		/**
		 * Profondeur
		 */
		FOCUSING_DEPTH(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_DEPTH_FOCUSING),
		/**
		 * Parcours UT
		 */ 
		FOCUSING_SOUNDPATH(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_SOUNDPATH_FOCUSING),
		/**
		 * Distance
		 */ 
		FOCUSING_DISTANCE(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_DISTANCE_FOCUSING);

		/**
		 * Label resource for each focusing choice; getResourceKey delegates to it.
		 */
		private final IResourcePropertyKey key;

		EnumFocusing(IResourcePropertyKey key)
		{
			this.key = key;
		}

		@Override
		public String getResourceKey()
		{
			return key.getResourceKey();
		}
	}
	

	/**
	 * 
	 * @return le noeud indiquant la presence d'une focalisation
	 */
	public PropertyBooleanNode<Focalisation> getHasFocusingNode()
	{
		if (hasFocusingNode == null)
		{
			// The factory ignores the requested class and the previous value, and always returns a
			// new depth focalisation, so turning focusing on yields depth focusing.
			hasFocusingNode = new PropertyBooleanNode<Focalisation>(getFocalisationNode(), new PropertyBooleanNode.IBooleanObjectFactory<Focalisation>()
			{
				@Override
				public <T extends Focalisation> T createObject(Class<T> cl, Focalisation lastValue)
				{
					return (T) ObjectFactoryEx.createFocalisationProfondeur();
				}
			});
			// TRUE is registered with the base Focalisation class and FALSE with no class.
			hasFocusingNode.addType(Boolean.TRUE, Focalisation.class);
			hasFocusingNode.addType(Boolean.FALSE, null);			
		}
		
		return hasFocusingNode;
	}	
	
	/**
	 * 
	 * @return le noeud de Focalisation
	 */
	public PropertyTypeNode<EnumFocusing, Focalisation> getFocusingTypeNode()	
	{
		if (typeNode == null)
		{
			// The factory picks the new object with isAssignableFrom, testing distance, then
			// depth, then soundpath. For example, FOCUSING_SOUNDPATH passes
			// FocalisationParcoursUT.class and reaches the third branch. Nothing from the previous
			// value is carried over.
			typeNode = new PropertyTypeNode<EnumFocusing, Focalisation>(EnumFocusing.class, getFocalisationNode(), new PropertyTypeNode.IPropertyTypeObjectFactory<Focalisation>()
			{
				@Override
				public <T extends Focalisation> T createObject(Class<T> cl, Focalisation lastValue)
				{
					Focalisation newValue;
					if (FocalisationDistance.class.isAssignableFrom(cl))
						newValue = ObjectFactoryEx.createFocalisationDistance();
					else if (FocalisationProfondeur.class.isAssignableFrom(cl))
						newValue = ObjectFactoryEx.createFocalisationProfondeur();
					else if (FocalisationParcoursUT.class.isAssignableFrom(cl))
						newValue = ObjectFactoryEx.createFocalisationParcoursUT();
					else
					{
						// A class that matches none of the three focalisation classes raises
						// UnknownModeException.
						throw new UnknownModeException();
					}
					return (T) newValue;
				}
			});
			typeNode.addType(EnumFocusing.FOCUSING_DEPTH, FocalisationProfondeur.class);
			typeNode.addType(EnumFocusing.FOCUSING_DISTANCE, FocalisationDistance.class);
			typeNode.addType(EnumFocusing.FOCUSING_SOUNDPATH, FocalisationParcoursUT.class);						
		}
		return typeNode;
	}	
	
	@Override
	public void clearLastValues()
	{
		super.clearLastValues();
		// Only the type node is cleared here, beyond the inherited clear; the boolean node and the
		// computed nodes are left unchanged.
		if (typeNode != null)
			typeNode.clearLastValues();			
	}	
	
}
