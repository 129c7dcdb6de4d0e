package fr.pelnenia.civavisu.mt.common.algo;

/**
 * Definition de base d'une grille : dimensions et bornes.
 * 
 */
public interface IBasicGrid
{
    // ---------- Geter Section ----------

    /**
     * @return la largeur de la grille
     */
    int getWidth();

    /**
     * @return la hauteur de la grille
     */
    int getHeight();

    /**
     * renvoit vrai si la coordonnee est dans la grille faux sinon
     * 
     * @param i decalage dans la grille selon l'axe x
     * @param j decalage dans la grille selon l'axe y
     * @return test d'inclusion de cellule
     */
    boolean contains(int i, int j);

    // --------- Bornes de la grille ---------

    /**
     * @return x minimum
     */
    double getXMin();

    /**
     * @return x max
     */
    double getXMax();

    /**
     * @return y min
     */
    double getYMin();

    /**
     * @return y max
     */
    double getYMax();

}
