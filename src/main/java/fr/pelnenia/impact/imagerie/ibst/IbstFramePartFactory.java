/*
 * Assembles a frame part from the grid, signal data and ray path parts by wrapping them in a plan
 * frame cache part, keeping no state between calls.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstFramePart;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;

class IbstFramePartFactory implements IIbstFramePartFactory {

    @Override
    public IIbstFramePart build(IIbstGridPart grid, IIbstSignalDataPart sig, IIbstRayPathPart sigpath) {
        return new IbstImpactPlanFrameCachePart(grid, sig, sigpath);
    }
    
}
