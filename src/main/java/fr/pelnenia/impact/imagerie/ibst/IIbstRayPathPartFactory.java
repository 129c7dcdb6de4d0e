/*
 * Builds the ray-path part from the model and an already built grid part, so the grid must be
 * built first.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

interface IIbstRayPathPartFactory {

	public IIbstRayPathPart build(IImmutableModelImpact modelParameters, IIbstGridPart ibstGridPart);

}
