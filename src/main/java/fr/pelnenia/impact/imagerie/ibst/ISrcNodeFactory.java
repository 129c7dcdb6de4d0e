/*
 * Builds source nodes, and clones itself into a factory for another view id.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;

public interface ISrcNodeFactory {

    IIBSTSrcNode build();
    ISrcNodeFactory cloneFactory(int vue_id);

}
