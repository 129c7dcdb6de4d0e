package fr.pelnenia.civavisu.core.graph.part.image;

/**
 * Grid whose X and Y positions are both given one value per index.
 */
public interface IXiYiImageAccessor {
     
	/**
	 * Le nombre de colonnes
	 */
	public int getNbY() throws InterruptedException;
	/**
	 * valeurs y (voir getNbY)
	 * @param i index {0..ncol-1}
	 */
	public double getY(int i) throws InterruptedException;
	
	/**
	 * Le nombre de ranges
	 */
	public int getNbX() throws InterruptedException;
	/**
	 * Les valeurs X
	 *
	 */
	public double getX(int i) throws InterruptedException;
	
	/**
	 * La valeur de la grille en (ix,iy)
	 * @param ix {0..nbX-1}
	 * @param iy {0..nbY-1}
	 */
	public double getValue(int ix, int iy) throws InterruptedException;
}
