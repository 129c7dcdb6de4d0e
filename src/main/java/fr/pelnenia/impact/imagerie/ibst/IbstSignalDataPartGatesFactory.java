/*
 * Builds a new IbstSignalDataPartPortesImpact on each call from the stored frame reader manager,
 * rafale number and gate number, ignoring the grid and ray-path parts passed in.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

public class IbstSignalDataPartGatesFactory implements IIbstSignalDataPartFactory {
    private final FrameReaderManager frameReaderManager;
    private final int numRafale;
    private final int numPorte;

    public IbstSignalDataPartGatesFactory(FrameReaderManager frameReaderManager, int numRafale, int numPorte) {
        this.frameReaderManager = frameReaderManager;
        this.numRafale = numRafale;
        this.numPorte = numPorte;
    }

    @Override
    public IIbstSignalDataPart build(IImmutableModelImpact model, IIbstGridPart ibstGridPart, IIbstRayPathPart ibstRayPathPart) {
        // numRafale is the constructor's value, passed on as is rather than taken from the model.
        return new IbstSignalDataPartPortesImpact(model, frameReaderManager, numRafale, numPorte);
    }
}
