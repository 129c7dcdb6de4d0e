/*
 * Wraps a Decoupage value as a property node and derives a type tag, a length and a width from it.
 * Each derived node is created on first request and cached in a field. It picks its formula from
 * the runtime class of the current value, so one node serves circular, rectangular, linear and
 * matrix dicings. The length and width nodes register dependencies on the fields of every branch
 * at once. Editing a field in any branch therefore triggers recomputation, even when that branch
 * is not the active one.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.util.ImpactTools;

public class DecoupageNode<T extends Decoupage> extends APropertyNode<T>
{
	/**
	 * One constant per concrete dicing class; getDecoupageTypeNode maps each instance to the
	 * constant of the same name.
	 */
	public enum DecoupageType 
	{ 
		DecMonoCirculaire, DecMonoRectangle, DecMultiLineaire, DecMultiMatriciel
	};

	private AComputeNode<DecoupageType> decoupageTypeNode = null;
	
	private INumberNode<Double> lengthNode;
	private INumberNode<Double> widthNode;
	
	public DecoupageNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl)
	{
		super(parentNode, keyProperty, cl);
	}
	
	public IRONode<DecoupageType> getDecoupageTypeNode()
	{
		// Built once, with this node as its dependency, so it recomputes when the whole Decoupage
		// value is replaced.
		if (decoupageTypeNode == null) {
			decoupageTypeNode = new AComputeNode<DecoupageType>(DecoupageType.class, this)
			{
				@Override
				protected DecoupageType computePropertyValue()
				{
					Decoupage decoupage = (Decoupage)DecoupageNode.this.getValue();
					
				    // Checks run in a fixed order; a null value or any class outside the four
				    // gives null rather than an exception.
				    if (decoupage instanceof DecMonoCirculaire)
				    	return DecoupageType.DecMonoCirculaire;
				    else if (decoupage instanceof DecMonoRectangle)
				    	return DecoupageType.DecMonoRectangle;
				    else if (decoupage instanceof DecMultiLineaire)
				    	return DecoupageType.DecMultiLineaire;
				    else if (decoupage instanceof DecMultiMatriciel)
				    	return DecoupageType.DecMultiMatriciel;

					return null;
				}
			};
		}
		return decoupageTypeNode;
	}

	/**
	 * Raw casts of the child nodes keyed by model class; the node registered under that class must
	 * be of this type.
	 */
	public DecMonoNode<DecMono> getDecMonoNode()
	{
		return (DecMonoNode) getChildNode(DecMono.class);
	}

	public DecMultiNode<DecMulti> getDecMultiNode()
	{
		return (DecMultiNode) getChildNode(DecMulti.class);
	}

	/**
	 * Delegates the mono/multi decision to ImpactTools, passing the current value.
	 */
	public boolean isMonoElem()
	{
		return ImpactTools.isDecoupageMonoElem(((Decoupage)getValue()));
	}
	/**
	 * Shared base for the length and width nodes: it fixes the value type to Double and supplies
	 * the default double validator. Each subclass adds its own dependencies and formula.
	 */
	abstract class DecoupageNumberNode extends AComputeNode<Double> implements INumberNode<Double>
	{
		public DecoupageNumberNode()
		{
			super(Double.class);
		}

		@Override
		public INumberValidator<Double> getDefaultValidator()
		{
			return BasicDoubleValidator.defaultValidator;
		}
	};

	public INumberNode<Double> getLengthNode()
	{
		if (lengthNode == null) {
			lengthNode = new DecoupageNumberNode()
			{
				{
					// The instance initializer runs at construction, so the first call to
					// getLengthNode also instantiates the mono and multi child nodes and their
					// field nodes.
					addDependency(getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
					addDependency(getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
					addDependency(getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
					addDependency(getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
					addDependency(getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());
					addDependency(getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
					addDependency(getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
					addDependency(getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());
				}

				@Override
				protected Double computePropertyValue()
				{
		        	// Null gives 0. Linear and matrix dicings compute the length from the model
		        	// object through static helpers, and a circular one uses its diameter. Every
		        	// other class falls through to the rectangle length.
		        	Decoupage dec = (Decoupage)DecoupageNode.this.getValue();
					if (dec == null)
						return 0d;
					else {
						if (dec instanceof DecMultiLineaire) {
							DecMultiLineaire decLineaire = (DecMultiLineaire)dec;
							return DecMultiLineaireNode.computeLongueur(decLineaire);
	    				} else if (dec instanceof DecMultiMatriciel) {
							DecMultiMatriciel decMatriciel = (DecMultiMatriciel)dec;
							return DecMultiMatricielNode.computeLongueur(decMatriciel);
						} else if (dec instanceof DecMonoCirculaire) {
							return getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode().getValue();
						}
						else
							return getDecMonoNode().getDecMonoRectangleNode().getLongueurNode().getValue();
					}
				}
			};
		}
		return lengthNode;
	}
	
	
	public INumberNode<Double> getWidthNode()
	{
		if (widthNode == null) {
			widthNode = new DecoupageNumberNode()
			{
				{
					// Circular dicings reuse the diameter here too, so their width equals their
					// length.
					addDependency(getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
					addDependency(getDecMonoNode().getDecMonoRectangleNode().getLargeurNode());
					addDependency(getDecMultiNode().getDecMultiLineaireNode().getLargeurNode());
					addDependency(getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
					addDependency(getDecMultiNode().getDecMultiMatricielNode().getPitchLargeurNode());
					addDependency(getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLargeurNode());
				}

				@Override
				protected Double computePropertyValue()
				{
		        	Decoupage dec = (Decoupage)DecoupageNode.this.getValue();
					if (dec == null)
						return 0d;
					else {
						// The linear width is read straight from the model. The matrix width comes
						// from a static helper, whose node depends on the NbEltLargeur,
						// PitchLargeur and EspaceInterLargeur fields.
						if (dec instanceof DecMultiLineaire) {
							DecMultiLineaire decLineaire = (DecMultiLineaire)dec;
							return decLineaire.getLargeur();
						} else if (dec instanceof DecMultiMatriciel) {
							DecMultiMatriciel decMatriciel = (DecMultiMatriciel) dec;
							return DecMultiMatricielNode.computeLargeur(decMatriciel);
						} else if (dec instanceof DecMonoCirculaire) {
							return getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode().getValue();
						}
						else
							return getDecMonoNode().getDecMonoRectangleNode().getLargeurNode().getValue();
					}
				}
			};
		}
		return widthNode;
	}
}
