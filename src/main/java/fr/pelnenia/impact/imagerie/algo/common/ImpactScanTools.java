/*
 * Gives access to one shared read-only colour model node for curve scans. The node is created on
 * the first request and reused after that.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.impact.core.node.IRONode;

import java.awt.image.IndexColorModel;

public class ImpactScanTools {

    private static IRONode<IndexColorModel> curveScanColorModelNode;

    /**
     * 0 = background
     * 1 = signal
     */
    public static IRONode<IndexColorModel> getCurveScanColorModelNode() {
        // Created on the first call; later calls return the same node.
        if (curveScanColorModelNode == null) {
            curveScanColorModelNode = new CurveScanColorModelNode();
        }
        return curveScanColorModelNode;
    }

}
