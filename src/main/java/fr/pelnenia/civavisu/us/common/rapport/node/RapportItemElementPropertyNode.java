/*
 * Edits a RapportItemElementProperty whose value is an IMultipleElementsContainer, using the name
 * and value nodes and the edit flags of RapportItemElementNode.
 */
package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.civavisu.us.common.rapport.model.IMultipleElementsContainer;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElementProperty;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/** 
 * {@link RapportItemElementNode} implementation specific to {@link RapportItemElementProperty}.
 */
public class RapportItemElementPropertyNode extends RapportItemElementNode<IMultipleElementsContainer> {

	public RapportItemElementPropertyNode(final RapportItemElementProperty element) {
		super(element);
	}

	@Override
	protected RapportItemElementProperty newInstance() throws UnavailableInstanceException {
		// Overridden so the rebuilt instance keeps the RapportItemElementProperty type rather than
		// the base RapportItemElement.
		return new RapportItemElementProperty(this.nameNode.getValue(), this.valueNode.getValue(), this.editableName, this.editableValue);
	}

	@Override
	public void release() {
		//Nothing to do here
	}
}
