package fr.pelnenia.civavisu.core.graph.part.image;

/**
 * Regular grid where both axes are given only by min and max bounds.
 */
public interface IXrYrImageAccessor {
     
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
	 * Bornes en x (voir getNbX)
	 *
	 */
	public double getXmin() throws InterruptedException;
	 /**
	  * Upper X bound; see getXmin.
	  */
	 public double getXmax() throws InterruptedException;
	
	/**
	 * La valeur de la grille en (ix,iy)
	 * @param ix {0..nbX-1}
	 * @param iy {0..nbY-1}
	 */
	public double getValue(int ix, int iy) throws InterruptedException;
}
