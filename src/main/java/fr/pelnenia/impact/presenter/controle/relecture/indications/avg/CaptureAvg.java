/*
 * Runs the support's AVG_EFBH computation away from the calling thread. Each request wraps a call
 * to CaptureAvgSupport in a FutureTask and passes it to the given ExecutorService. When the task
 * finishes, its result reaches the caller's IAvgTaskResult on the Swing event thread through
 * SwingUtilities.invokeLater. If the computation throws, the stack trace is printed and no result
 * is posted.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.avg;

import fr.pelnenia.impact.core.NativeAvgParamsRef;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

public class CaptureAvg implements ICaptureAvg {

	private final CaptureAvgSupport support;
	private final ExecutorService executorService;
	
	public CaptureAvg(CaptureAvgSupport support, ExecutorService executorService) {
		this.support = support;
		this.executorService = executorService;
	}
	
	public NativeAvgParamsRef getNativeAvgParamsRef() {
		return support.getNativeAvgParamsRef();
	}

	/**
	 * Callback for a computed value. CaptureAvg invokes it on the Swing event thread, while
	 * CaptureAvgBasic invokes it on the caller's thread.
	 */
	public interface IAvgTaskResult {
		public void postResult(double result);
	}
	
	public void computeAVG_EFBH(
			final int seq, final int tir, final double gain, final double amp, final double tof, 
			final IAvgTaskResult taskResult) {
		
		AsynchTask asynchTask = new AsynchTask(
				new Callable<Double>() {
					@Override
					public Double call() throws Exception {
						return support.computeAVG_EFBH(seq, tir, gain, amp, tof);
					}
				},
				taskResult
				);
		
		executorService.execute(asynchTask);
	}

	private class AsynchTask extends FutureTask<Double> {
		
		private final IAvgTaskResult avgTaskResult;
		
		public AsynchTask(Callable<Double> task, IAvgTaskResult avgTaskResult) {
			super(task);
			this.avgTaskResult = avgTaskResult;
		}

		/**
		 * FutureTask calls done() once the task completes, fails or is cancelled. In the last two
		 * cases get() throws, so the callback is skipped.
		 */
		@Override
		protected void done() {
	        try {
	            // The result is final so the Runnable below can capture it.
	            final Double result = get();
	            
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						avgTaskResult.postResult(result);
					}
				});
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}

}
