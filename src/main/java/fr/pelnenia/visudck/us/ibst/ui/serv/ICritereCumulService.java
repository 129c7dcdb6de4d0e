package fr.pelnenia.visudck.us.ibst.ui.serv;

import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;

/**
 * Service of a scan view choosing how the samples projected onto one cell are combined (maximum,
 * last, ...).
 */
public interface ICritereCumulService {

	void setCritereCumul(AGridAlgo.CritereCumul critereCumul);
}
