/*
 * Node for an Enregistrement value, taking all of its behaviour from EtapeNode with the value type
 * fixed to Enregistrement.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Enregistrement;

public class EnregistrementNode extends EtapeNode<Enregistrement>
{
	public EnregistrementNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Enregistrement> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
