/*
 * Abstract base for view essentials that, besides the view context and frame reader manager handed
 * to the common superclass, hold two fixed integers, numRafale and numPorte, which subclasses read
 * through the getters when they build their views.
 */
package fr.pelnenia.impact.app.viewEssentials.common.ascan;

import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

public abstract class AScanBaseViewEssentials extends CommonViewEssentials {
    private final int numRafale;

    private final int numPorte;

    public AScanBaseViewEssentials(IIbstViewContextImpact viewContext, FrameReaderManager frameReaderManager, int numRafale, int numPorte) {
        super(viewContext, frameReaderManager);
        this.numRafale = numRafale;
        this.numPorte = numPorte;
    }

    public int getNumRafale() {
        return numRafale;
    }

    public int getNumPorte() {
        return numPorte;
    }
}
