/*
 * Gives a ray-spot projection the spot size along the ray and across it, on top of the inherited
 * ray paths and values.
 */
package fr.pelnenia.civavisu.core.graph.image3d.algo;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.image.algo.IProjAlgoAccessor;

public interface IProj3dplanRaySpotAlgoAccessor extends IDataAccessor, IProjAlgoAccessor {

	public double getDimColinaireTache() throws InterruptedException;

	public double getDimOrthoTache() throws InterruptedException;

}
