/*
 * Computes a Color from a Boolean node, giving the selected colour when it is true and the
 * unselected colour otherwise. The selection node is also passed to the superclass constructor as
 * the node this value is computed from.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.manual;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

import java.awt.Color;

public class ColorSelectionNode extends AComputeNode<Color> {

	private final IRONode<Boolean> selectionNode;
	private final Color selectedColor;
	private final Color unselectedColor;

	public ColorSelectionNode(IRONode<Boolean> selectionNode, Color selectedColor, Color unselectedColor) {
		super(Color.class, selectionNode);
		this.selectionNode = selectionNode;
		this.selectedColor = selectedColor;
		this.unselectedColor = unselectedColor;
	}

	@Override
	protected Color computePropertyValue() {
		// The Boolean is unboxed here, so a null selection value throws NullPointerException.
		if(selectionNode.getValue()) {
			return selectedColor;
		}
		return unselectedColor;
	}
}
