package fr.pelnenia.util.grid;

/**
 * 
 * Statut devant etre retourne lors d'un traitement de cellule en rapport
 * avec la methode {@link GridAlgoHelper#recursiveProcessNeighborCells(boolean[][], int, int, IBooleanRecursiveProcessNeighborCellsCallback, GridAlgoHelper.ENeighborMode)}
 *
 */
public enum ERecursiveProcessStatus {
	/**
	 * Indique que le traitement peut se poursuivre sur les cellules voisines.
	 */
	CONTINUE,
	/**
	 * Indique que le traitement ne doit pas etre poursuivi sur les cellules voisines.
	 */
	STOP,
}
