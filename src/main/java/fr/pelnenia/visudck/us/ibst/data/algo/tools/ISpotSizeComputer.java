package fr.pelnenia.visudck.us.ibst.data.algo.tools;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Interface pour remplaçable pour calculer les paramètres du carré représentant la taille du spot pour une trajectoire.
 *
 */
public interface ISpotSizeComputer {

    /**
     * Writes the spot size for the node's trajectory into width and height instead of returning
     * it.
     */
    void computeSpotSize(IIBSTSrcNode node, IValueNode<Double> width, IValueNode<Double> height);
}
