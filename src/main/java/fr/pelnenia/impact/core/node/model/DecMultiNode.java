/*
 * Exposes a DecMulti value as a tree of property nodes. It gives typed access to its
 * DecMultiLineaire and DecMultiMatriciel child nodes, to its inversion, transposition and
 * first-channel fields, and to a derived element count. The count node is built on first request
 * and reads whichever branch matches the runtime class of the current value. The child nodes it
 * depends on are therefore created at that moment.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;

public class DecMultiNode<T extends DecMulti> extends DecoupageNode<T>
{
	/**
	 * Cached count node; null until getNbElementsNode first builds it, then the same instance is
	 * returned on every later call.
	 */
	IRONode<Integer> nbElementsNode;

	public DecMultiNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type)
	{
		super(parentNode, keyProperty, type);
	}

	/**
	 * Child node registered under the DecMultiLineaire class, cast to its concrete node type.
	 */
	public DecMultiLineaireNode getDecMultiLineaireNode()
	{
		return (DecMultiLineaireNode) getChildNode(DecMultiLineaire.class);
	}

	public DecMultiMatricielNode getDecMultiMatricielNode()
	{
		return (DecMultiMatricielNode) getChildNode(DecMultiMatriciel.class);
	}

	public IRONode<Integer> getNbElementsNode()
	{
		if (nbElementsNode == null) {
			// Depends on the dicing and on every element-count field a branch reads, so a change
			// of either refreshes the count.
			nbElementsNode = new AComputeNode<Integer>(Integer.class, this, getDecMultiLineaireNode().getNbElementNode(),
					getDecMultiMatricielNode().getNbEltLargeurNode(), getDecMultiMatricielNode().getNbEltLongueurNode())
			{

				@Override
				protected Integer computePropertyValue()
				{
	        		// A null value gives 0. A DecMultiLineaire returns its element count. Any
	        		// other DecMulti is treated as a matrix, so 4 along the width by 8 along the
	        		// length gives 32.
	        		DecMulti dec = DecMultiNode.this.getValue();
					if (dec == null)
						return 0;
					else {
						if (dec instanceof DecMultiLineaire)
							return DecMultiNode.this.getDecMultiLineaireNode().getNbElementNode().getValue();
	    				else
							return DecMultiNode.this.getDecMultiMatricielNode().getNbEltLargeurNode().getValue() * DecMultiNode.this.getDecMultiMatricielNode().getNbEltLongueurNode().getValue();
					}
				}
			};
		}
		return nbElementsNode;
	}

	public BooleanPropertyNode getXInvertionNode()
	{
		// Inversion and transposition flags are boolean child nodes looked up by model field name.
		return getBooleanNode("xinversion");
	}

	public BooleanPropertyNode getYInvertionNode()
	{
		return getBooleanNode("yinversion");
	}
	public BooleanPropertyNode getTranspositionNode()
	{
		return getBooleanNode("transposition");
	}
	
	/**
	 * First channel numbers for emission and reception, as integer child nodes keyed by field
	 * name.
	 */
	public final IntegerPropertyNode getFirstChannelEmissionNode(){return getIntegerNode("firstChannel");} 
	
	public final IntegerPropertyNode getFirstChannelReceptionNode(){return getIntegerNode("firstChannelReception");} 
}
