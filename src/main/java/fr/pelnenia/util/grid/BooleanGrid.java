package fr.pelnenia.util.grid;

import fr.pelnenia.check.ConditionUtil;

/**
 * 
 * Wrapper pour une grille {@code boolean}. Cette classe permet de rajouter
 * des contraintes avec invariant pour le format de la grille.
 *
 */
public final class BooleanGrid {
	/**
	 * Stores the caller's array itself, so changes made through either reference show in both.
	 */
	private final boolean[][] grid;
	
	/**
	 * Cree une grille a partir du tableau 2D passe en parametre. La grille doit etre rectangulaire.
	 * La reference stockee est celle d'origine. Les modifications apportees a la grille d'origine
	 * affecteront la grille retournee.
	 *
	 * @param grid la grille
	 */
	public BooleanGrid(final boolean[][] grid) {
		// The rectangular check runs only when assertions are enabled; otherwise a ragged array is
		// stored as is.
		assert ConditionUtil.checkGridRectangular(grid, "grid");
		this.grid = grid;
	}
	
	/**
	 * {@code boolean[]} :: length.
	 *
	 * @return nombre d'index i.
	 */
	public int getICount() {
		return this.grid.length;
	}
	
	/**
	 * {@code boolean[]} :: [0] :: length.
	 *
	 * @return nombre d'index j.
	 */
	public int getJCount() {
		final int jCount;
		// An empty grid has no row 0 to measure, so the j count is 0 rather than an index error.
		if (this.grid.length > 0) {
			jCount = this.grid[0].length;
		}
		else {
			jCount = 0;
		}
		return jCount;
	}
	
	/**
	 * Renvoie la valeur a l'endroit specifie.
	 *
	 * @param i index i.
	 * @param j index j.
	 *
	 * @return valeur d'un booleen dans la grille.
	 */
	public boolean get(final int i, final int j) {
		return this.grid[i][j];
	}
	
	/**
	 * Modifie la valeur a l'endroit specifie.
	 *
	 * @param i index i.
	 * @param j index j.
	 * @param value valeur.
	 */
	public void set(final int i, final int j, final boolean value) {
		this.grid[i][j] = value;
	}
	
	/**
	 * Retourne une nouvelle grille transposee. Attention il y a une copie
	 * de grille et cette operation peut etre couteuse en memoire.
	 *
	 * @return grille avec i = j de la grille courante et j = i de la grille courante.
	 */
	public BooleanGrid transform() {
		final int iCount = getICount();
		final int jCount = getJCount();
		// Dimensions swap: a 2x3 grid gives a 3x2 grid, and cell (1,2) lands at (2,1). The result
		// shares no storage with this grid.
		final boolean[][] transformedGrid = new boolean[jCount][iCount];
		for (int i = 0; i < iCount; i++) {
			for (int j = 0; j < jCount; j++) {
				transformedGrid[j][i] = this.grid[i][j];
			}
		}
		return new BooleanGrid(transformedGrid);
	}
}
