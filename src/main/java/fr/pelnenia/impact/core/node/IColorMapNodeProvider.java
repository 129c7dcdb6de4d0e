/*
 * Exposes four ColorMapNode getters, for the amp, tof, depth and tofd amp color maps.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.node.model.ColorMapNode;

public interface IColorMapNodeProvider {

    ColorMapNode getAmpColorMapNode();

    ColorMapNode getTofColorMapNode();

    ColorMapNode getDepthColorMapNode();

    ColorMapNode getTofdAmpColorMapNode();

}
