package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.util.RayPath;

/**
 * Access to a set of paths, each with sampled values.
 */
public interface ISecteurAccessor {

	/** Le nombre de trajets */
	public int getNbTrajets() throws InterruptedException;

	/** Les donnees associees a un trajet */
	public RayPath getTrajDesc(int i) throws InterruptedException;

	/** Les donnees associees a un trajet */
	public double[] getValues(int i) throws InterruptedException;
	
	/**
	 * Sample step, sample count and start time of the values.
	 */
	public double getDt() throws InterruptedException;
	
	public int getNbEch() throws InterruptedException;

	public double getT0() throws InterruptedException;

}
