/*
 * Wraps an EnumApplyPalette value as a property node; the constructor only forwards its three
 * arguments to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;

public class EnumApplyPaletteNode extends APropertyNode<EnumApplyPalette>
{
	public EnumApplyPaletteNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumApplyPalette> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
