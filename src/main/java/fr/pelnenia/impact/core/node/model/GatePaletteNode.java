package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.GatePalette;

/**
 * Node attached to a {@link GatePalette}.
 */
public class GatePaletteNode extends APropertyNode<GatePalette>
{
	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            the key property of the node (may be not value registered)
	 * @param cl
	 *            class type of {@link GatePalette} bean
	 */
	public GatePaletteNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GatePalette> cl)
	{
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Gets the {@link ColorMapNode} for the TOF.
	 * 
	 * @return the {@link ColorMapNode}
	 */
	public ColorMapNode getTofColorMapNode()
	{
		// Both colour maps share the ColorMap class, so they are told apart by property name.
		return (ColorMapNode) getChildNode("tofColorMap", ColorMap.class);
	}
	
	/**
	 * Gets the {@link ColorMapNode} for the Depth.
	 * 
	 * @return the {@link ColorMapNode}
	 */
	public ColorMapNode getDepthColorMapNode()
	{
		return (ColorMapNode) getChildNode("depthColorMap", ColorMap.class);
	}
}
