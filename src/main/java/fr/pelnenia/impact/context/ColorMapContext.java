/*
 * Edits a ColorMap through AImpactContext, which is given the ColorMap class; getColorMapNode
 * exposes the base class clone node cast to ColorMapNode.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.uimodel.ColorMap;

/**
 * Context de l'application de la gestion des ColorMaps
 */
public class ColorMapContext  extends AImpactContext<ColorMap> {

	/**
	 * Constructor
	 */
	public ColorMapContext(final INode<ColorMap> colorMapNode) {
		super(colorMapNode, ColorMap.class);
	}

	public ColorMapNode getColorMapNode() {
		return (ColorMapNode)getCloneNode();
	}

}
