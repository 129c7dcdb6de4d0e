/*
 * Builds, once at construction, two arrays indexed by global grid index that hold the frame id and
 * shot index the indexer placed in each cell.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;
import java.util.Arrays;

public class IndexMapProvider implements IIndexMapProvider
{
    private final int[] frameIdMap;
    private final int[] shotIndexMap;

    public IndexMapProvider( IIbstDataIndexer dataIndexer, ITriggerAccess triggerAccess, int shotCount )
        throws IOException
    {
        int globalIndexMaxCount = dataIndexer.getGlobalIndexMaxCount();
        this.frameIdMap = new int[globalIndexMaxCount];
        this.shotIndexMap = new int[globalIndexMaxCount];
        // Cells no frame or shot reaches keep Integer.MIN_VALUE, which marks them as empty.
        Arrays.fill(frameIdMap, Integer.MIN_VALUE);
        Arrays.fill(shotIndexMap, Integer.MIN_VALUE);
        dataIndexer.fillGlobalIndexGrids(triggerAccess, shotCount, frameIdMap, shotIndexMap);
    }

    @Override
    public int[] getFrameIdMap()
    {
        // Returns the internal arrays themselves, so any change by a caller alters this provider's
        // maps.
        return frameIdMap;
    }

    @Override
    public int[] getShotIndexMap()
    {
        return shotIndexMap;
    }
}
