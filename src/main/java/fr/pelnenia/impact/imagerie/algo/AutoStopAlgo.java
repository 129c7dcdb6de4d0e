/*
 * Reports whether the acquisition engine has stopped recording on its own. buildAlgoResult
 * supplies an empty Result and buildAlgo fills its single flag from the engine. No accessor
 * factory is handed to the base class, and the accessor argument is never read.
 */
package fr.pelnenia.impact.imagerie.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.m2m.hal.IAcquisitionEngine;

/**
 * Algo retournant l'état de l'arrêt automatique de l'acquisition.
 */
public class AutoStopAlgo extends AAlgoImpact<IAccessor, AutoStopAlgo.Result> {
	
	private final IAcquisitionEngine acquisitionEngine;
	
	/**
	 * Résultat de l'algo.
	 */
	public static class Result {
		private boolean stopAcquisition;
		public boolean getStopAcquisition() {
			return stopAcquisition;
		}
	}
	
	public AutoStopAlgo(boolean autoBuildAlgoResult, IAcquisitionEngine acquisitionEngine) {
		super(1, null, autoBuildAlgoResult);
		this.acquisitionEngine = acquisitionEngine;
		// The engine field is assigned just above, so anything this call reaches already sees it.
		updateAlgo(new CoordContext());
	}

	@Override
	public Result buildAlgo(Result result, IAccessor accessor) {
		// Read from the engine on every build rather than cached, so each rebuild reflects the
		// engine's current state.
		result.stopAcquisition = this.acquisitionEngine.isRecordStoppedAutomatically();
		return result;
	}

	@Override
	protected Result buildAlgoResult(CoordContext ctx, IAccessor accessor) {
		// A new Result starts with stopAcquisition false until buildAlgo sets it.
		return new Result();
	}

	@Override
	protected void preBuildAlgo(IAccessor accessor) {
	}

	@Override
	protected void releaseResourcesInternal() {
		// Rien à faire
	}
}
