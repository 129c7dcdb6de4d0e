/*
 * Produces a limits measure for a data acquisition by building a raw algorithm once and
 * translating its results. The raw algorithm is created and built lazily on first use, and every
 * later getter call reuses that cached instance. run() shifts only the time interval by the
 * source's time offset and passes the other intervals through unchanged.
 */
package fr.pelnenia.civavisu.indicationsstatement.model.accessors.minusxdb.data;

import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class IBSTLimitsForXDbMaxAmpDataAlgo {
	private final IAccessor<DataAcquisition> inputAccessor;

	private RawIBSTLimitsForXDbMaxAmpDataAlgo rawAlgo ;
	private final IBSTIndexationTool indexTool;
	private final double threshold;
	
	
	public IBSTLimitsForXDbMaxAmpDataAlgo( IAccessor<DataAcquisition> inputAccessor,
			IBSTIndexationTool indexTool,
			double threshold){
		this.inputAccessor = inputAccessor;
		this.indexTool = indexTool ;
		this.threshold = threshold ;
	}
	
	/**
	 * Creates and builds the raw algorithm on the first call and returns the cached instance
	 * afterwards, so the build runs once per object.
	 */
	protected RawIBSTLimitsForXDbMaxAmpDataAlgo getRawMeasureAlgo() throws InterruptedException{
		if(this.rawAlgo == null){
			this.rawAlgo = new RawIBSTLimitsForXDbMaxAmpDataAlgo() ;
			this.rawAlgo.build(this.inputAccessor, threshold, indexTool);
		}
		return rawAlgo ;
	}

	public IBSTLimitsForXDbMaxAmpMeasure run() throws InterruptedException {
		 // The accessor must also implement IIbstAccessor, otherwise this cast throws
		 // ClassCastException.
		 final double offset = ((IIbstAccessor) (Object) inputAccessor).getIBSTSrc().getTimeOffset();
		// Example: a raw time interval of [10, 20] with an offset of 5 becomes [15, 25].
		final Interval tpsInterval = new Interval(getRawMeasureAlgo().getTpsInterval().getMin()+offset, 
				getRawMeasureAlgo().getTpsInterval().getMax()+offset) ;
		return new IBSTLimitsForXDbMaxAmpMeasure(
				tpsInterval, 
				getRawMeasureAlgo().getNumEchRelInterval(), 
				getRawMeasureAlgo().getIncrInterval(),
				getRawMeasureAlgo().getBalInterval(),
				getRawMeasureAlgo().getINumInterval(),
				getRawMeasureAlgo().getBNumInterval(),
				getRawMeasureAlgo().getSNumInterval(),
				getRawMeasureAlgo().getTNumInterval());
	}

}
