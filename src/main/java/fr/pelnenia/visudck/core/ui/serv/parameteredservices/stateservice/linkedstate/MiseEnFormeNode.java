/*
 * Value node set up with a given SignalForm; apart from fixing the value type, it adds nothing to
 * ValueNode.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate;

import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.xtools.dn.ValueNode;

public class MiseEnFormeNode extends ValueNode<SignalForm>{

	public MiseEnFormeNode(SignalForm signalForm) {
		super(signalForm);
	}
}
