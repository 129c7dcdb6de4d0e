/*
 * Joins the impact sector accessor with the B-scan accessor and adds no members of its own.
 */
package fr.pelnenia.impact.imagerie.algo.bscan.accessor.base;

import fr.pelnenia.civavisu.us.data.SecteurAlgoImpact;

public interface IBScan2DAccessor extends SecteurAlgoImpact.Accessor, IBScanAccessor {

}
