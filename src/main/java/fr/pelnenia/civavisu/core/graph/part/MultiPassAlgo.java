/*
 * Runs a wrapped algorithm once per pass on the same result object, giving it that pass's accessor
 * and a progress wrapper built from the pass count and told the current pass.
 */
package fr.pelnenia.civavisu.core.graph.part;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.MultiPassDataProgress;

public class MultiPassAlgo<DATA, ACC> implements IGrAlgo<DATA, IMultiPassAccessor<? extends ACC>> {
	private IGrAlgo<? super DATA, ?super ACC> algo;
	public MultiPassAlgo(IGrAlgo<? super DATA, ? super ACC> algo) {
		this.algo = algo;
	}
	public void buildData(DATA data, IMultiPassAccessor<? extends ACC> acc, IDataProgress dp) throws InterruptedException {
		final int nbPass = acc.getNbPass();
		MultiPassDataProgress mdp = new MultiPassDataProgress(dp, nbPass);
		// Zero passes leave data untouched; an interruption in any pass skips the remaining ones.
		for(int i=0;i<nbPass;i++) {
			mdp.setCurTask(i);
			algo.buildData(data, acc.getAccessor(i), mdp);
		}
	}
}
