/*
 * Edits a RapportIndexItemElement through the inherited name and value nodes. The image path and
 * visibility are copied from the element once and cannot be edited, so each rebuilt instance pairs
 * the current name and value with those two fixed fields.
 */
package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/** 
 * {@link RapportItemElementNode} implementation specific to {@link RapportIndexItemElement}.
 */
public class RapportIndexItemElementNode extends RapportItemElementNode<MultipleElement> {
	private final String imagePath;
	private final boolean visible;

	public RapportIndexItemElementNode(final RapportIndexItemElement element) {
		super(element);
		// Read here because the inherited nodes hold only the name and the value.
		this.imagePath = element.getImagePath();
		this.visible = element.isVisible();
	}

	@Override
	protected RapportIndexItemElement newInstance() throws UnavailableInstanceException {
		return new RapportIndexItemElement(this.nameNode.getValue(), this.valueNode.getValue(), this.editableName, this.editableValue, this.imagePath, this.visible);
	}

	@Override
	public void release() {
		//Nothing to do here
	}
}
