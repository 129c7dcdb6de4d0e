/*
 * Builds the profile part from the model alone; no other IBST part is built from it.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstProfilPart;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

interface IIbstProfilPartFactory {

	IIbstProfilPart build(IImmutableModelImpact modelParameters);

}
