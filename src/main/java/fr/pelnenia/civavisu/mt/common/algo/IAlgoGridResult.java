package fr.pelnenia.civavisu.mt.common.algo;

import java.awt.Rectangle;

/**
 * Resultat de type image associe a un algorithme.
 * 
 */
public interface IAlgoGridResult
{
    /**
     * Retourne la zone de la derniere image
     * 
     * @return zone de l'image
     */
    Rectangle getUpdateROI();

    /**
     * Reset le resultat
     */
    void reset();
}
