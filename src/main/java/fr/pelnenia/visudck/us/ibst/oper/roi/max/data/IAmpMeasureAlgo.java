package fr.pelnenia.visudck.us.ibst.oper.roi.max.data;

import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

/**
 * Computes an amplitude measure over a region.
 *
 * @param <M> the measure computed.
 */
public interface IAmpMeasureAlgo<M extends IAmpMeasure> {

	/** The measure, null when the region holds no data. */
	M run() throws InterruptedException;

	/** The same, reporting the progress of the computation. */
	M run(IProgressStatusModel progressModel) throws InterruptedException;
}
