package fr.pelnenia.util.grid;

/**
 * 
 * Methode de callback de traitement d'une cellule en rapport
 * avec la methode {@link GridAlgoHelper#recursiveProcessNeighborCells(boolean[][], int, int, IBooleanRecursiveProcessNeighborCellsCallback, GridAlgoHelper.ENeighborMode)}
 *
 */
public interface IBooleanRecursiveProcessNeighborCellsCallback {
	/**
	 * Traite une cellule du parcours recursif et retourne un {@link ERecursiveProcessStatus}
	 * permettant d'indiquer que l'on veut poursuivre le traitement sur les cellules voisines (statut {@link ERecursiveProcessStatus#CONTINUE})
	 * ou non (statut {@link ERecursiveProcessStatus#STOP}).
	 *
	 * @param grid la grille.
	 * @param i index i.
	 * @param j index j.
	 * @return statut de poursuite ou non de traitement sur les cellules voisines.
	 */
	public ERecursiveProcessStatus process(final boolean[][] grid, final int i, final int j);
}
