package fr.pelnenia.civavisu.mt.common.algo;

/**
 * Interface de projection. Une projection converti une observation dans le
 * monde réel en une contribution dans la grille cible, donc une
 * correspondance dans l'espace de la grille.
 */
public interface IProjector<DA extends ISample> {

    /**
     * Converts one sample into a contribution at the given cell position of the target grid,
     * written into output.
     */
    public void fonctionProjection(IBasicGrid grille, DA mesure, CellCoord position,
            ABaseGridAlgo.Output output);
}
