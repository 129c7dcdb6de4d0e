/*
 * Property node for an EnumEtatEtape value that replaces the inherited default validator with one
 * built by EtatBuilder.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.validator.builders.etat.EtatBuilder;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class EnumEtatEtapeNode extends APropertyNode<EnumEtatEtape> {

	public EnumEtatEtapeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumEtatEtape> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Hands this node to the EtatBuilder singleton, so the validator it builds is bound to this
	 * particular node.
	 */
	@Override
	protected IValidatorNode<EnumEtatEtape> createDefaultValidatorNode() {
		return EtatBuilder.getSingleton().create(this);
	}
	
}
