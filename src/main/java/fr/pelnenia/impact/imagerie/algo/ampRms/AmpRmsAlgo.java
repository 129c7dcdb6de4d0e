/*
 * Computes, for one gate signal, the RMS amplitude of its samples together with the peak amplitude
 * and peak time of flight, all drawn from an IAmpRmsAccessor. buildAlgoResult hands out an empty
 * Result and buildAlgo fills its three fields. The peak values are copied from the accessor as
 * they are, while the RMS is computed here from the accessor's sample list.
 */
package fr.pelnenia.impact.imagerie.algo.ampRms;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.algo.ampRms.accessor.IAmpRmsAccessor;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

public class AmpRmsAlgo extends AAlgoImpact<IAmpRmsAccessor, AmpRmsAlgo.Result> {

	public static class Result {
		private double ampltitudeRms;
		private double peakAmp;
		private double peakTof;
		
		public double getAmpltitudeRms() {
			return ampltitudeRms;
		}
		
		public double getPeakAmp() {
			return peakAmp;
		}
		
		public double getPeakTof() {
			return peakTof;
		}
		
	}

	public AmpRmsAlgo(IAccessorFactory<IAmpRmsAccessor> accessorFactory, boolean autoBuildAlgoResult) {
		super(1, accessorFactory, autoBuildAlgoResult);
		updateAlgo(new CoordContext());
	}

	@Override
	public Result buildAlgo(Result result, IAmpRmsAccessor accessor) throws InterruptedException {
		// With AmpRmsAccessor, both peak values are NaN when the shot has no valid peak, and they
		// are stored as they come.
		result.peakAmp = accessor.getPeakAmp();
		result.peakTof = accessor.getPeakTof();
		// RMS is the square root of the mean of the squares: samples 3 and 4 give sqrt((9+16)/2) ≈
		// 3.54, and an empty list gives 0.
		result.ampltitudeRms = AmpRmsUtil.computeAmpRms(accessor.getSamples());
		return result;
	}

	@Override
	protected void releaseResourcesInternal() {
		// Rien à faire
	}

	@Override
	protected Result buildAlgoResult(CoordContext ctx, IAmpRmsAccessor accessor) {
		return new Result();
	}

	@Override
	protected void preBuildAlgo(IAmpRmsAccessor accessor) throws InterruptedException {
		// Rien à faire
	}
}
