package fr.pelnenia.civavisu.core.graph.part.image;

/**
 * Grid with explicit X positions and a regular Y range between getYmin and getYmax.
 */
public interface IXiYrImageAccessor {
     
	/**
	 * Le nombre de colonnes
	 */
	public int getNbY() throws InterruptedException;
	/**
	 * Borne min en y (voir getNbY)
	 */
	public double getYmin() throws InterruptedException;
	/**
	 * Borne max en y (voir getNbY)
	 */
	public double getYmax() throws InterruptedException;
	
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
