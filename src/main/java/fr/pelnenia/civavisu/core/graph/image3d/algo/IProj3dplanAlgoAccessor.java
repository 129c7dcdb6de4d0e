/*
 * Gives a 3D plane projection the spot size along x, y and z, on top of the ray paths and sample
 * values it inherits.
 */
package fr.pelnenia.civavisu.core.graph.image3d.algo;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.image.algo.IProjAlgoAccessor;

public interface IProj3dplanAlgoAccessor extends IDataAccessor, IProjAlgoAccessor {

	public double getDxTache() throws InterruptedException;

	public double getDyTache() throws InterruptedException;

	public double getDzTache() throws InterruptedException;

}
