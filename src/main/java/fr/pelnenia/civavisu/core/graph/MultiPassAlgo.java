/*
 * Runs a sequence of passes, each using its own algorithm and accessor from an Accessor, all
 * filling the same data; each pass's progress is scaled into its share of the overall range.
 */
package fr.pelnenia.civavisu.core.graph;

public class MultiPassAlgo implements IDataAlgo {

	@Override
	public void buildData(IGraphicData data, IDataAccessor acc, IDataProgress progress) throws InterruptedException {
		// Accessors that do not implement Accessor are rejected with IllegalArgumentException.
		if (!(acc instanceof Accessor)) throw new IllegalArgumentException();

		Accessor macc = (Accessor) acc;
		MultiPassDataProgress ldp = new MultiPassDataProgress(progress, macc.getNbPass());
		int n = macc.getNbPass();
		for (int i = 0; i < n; ++i) {
			// Setting the pass index first maps that pass's 0..1 progress onto its slice; for
			// example, pass 1 of 4 at 0.5 reports 0.375.
			ldp.setCurTask(i);

			macc.getAlgo(i).buildData(data, macc.getAccessor(i), ldp);
		}
	}

	public interface Accessor extends IDataAccessor
	{
		int getNbPass() throws InterruptedException;
		IDataAccessor getAccessor(int pass) throws InterruptedException;
		IDataAlgo getAlgo(int pass);
	}
}
