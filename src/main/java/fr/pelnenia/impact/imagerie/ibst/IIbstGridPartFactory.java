/*
 * Builds the grid part, on which later IBST parts depend, from the model.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

interface IIbstGridPartFactory {

	IIbstGridPart build(IImmutableModelImpact modelParameters);

}
