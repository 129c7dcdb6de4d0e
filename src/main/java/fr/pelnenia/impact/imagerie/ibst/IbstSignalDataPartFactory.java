/*
 * Builds the plain signal-data part: the grid and ray-path parts passed in are ignored, and each
 * call returns a new IbstSignalDataPartImpact over the model alone.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

class IbstSignalDataPartFactory implements IIbstSignalDataPartFactory {
    @Override
    public IIbstSignalDataPart build(IImmutableModelImpact model, IIbstGridPart ibstGridPart, IIbstRayPathPart ibstRayPathPart) {
        return new IbstSignalDataPartImpact(model);
    }
}
