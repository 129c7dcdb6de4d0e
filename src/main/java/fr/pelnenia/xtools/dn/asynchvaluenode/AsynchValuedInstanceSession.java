package fr.pelnenia.xtools.dn.asynchvaluenode;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civa.prefs.CivaPreferences;
import fr.pelnenia.civa.util.data.MutableValue;
import fr.pelnenia.xtools.progressstatus.CumulatedProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.DefaultProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;
import fr.pelnenia.xtools.progressstatus.IProgressStatusListener;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IROProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;

public final class AsynchValuedInstanceSession<V> implements IAsynchValuedInstanceSession<V> {
	//
	// Static fields
	//
	
	private static final double FAST_COMPUTATION_DURATION_MAX = 0.1;
	
	// The factory is used by MORE THAN ONE THREAD
	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
						
		// Thread names and priority 4 are set on top of the default factory's threads, which are
		// used by both pools.
		private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
		
		@Override
		public Thread newThread(final Runnable r) {
			// Can be not called in the EDT
			Thread thread = this.defaultFactory.newThread(r);
			thread.setName(AAsynchValuedInstance.class.getSimpleName() + " thread-" + thread.getName()); //$NON-NLS-1$
			thread.setPriority(4);
			return thread;
		}
		
	};

	private static final int NB_THREAD = CivaPreferences.getNbThreadForTaskSerializer();
	
	private static final int NB_THREAD_FAST_COMPUTATION = 1;
	
	/**
	 * Fixed size pool with an unbounded queue: tasks are never rejected, they wait for a free
	 * thread.
	 */
	private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(
			NB_THREAD,
			NB_THREAD,
			0L,
			TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>(),
			THREAD_FACTORY
			);
	
	private static final ThreadPoolExecutor FAST_COMPUTATION_POOL = new ThreadPoolExecutor(
			NB_THREAD_FAST_COMPUTATION,
			NB_THREAD_FAST_COMPUTATION,
			0L,
			TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>(),
			THREAD_FACTORY
			);
	
	//
	// Fields
	//
	
	private final AAsynchValuedInstance<V> asynchValuedInstance;
	private final double estimatedComputationDurationSec;
	private final Set<IAsynchValuedInstance<?>> providers;
	
	// Computation resources/info
	private final Set<Future<?>> providerFutures;
	private final Map<Future<?>, IResultCallback<V>> mapClientFutureToResultCallback;
	private final Map<Future<?>, IProgressStatusModel> mapClientFutureToProgressModel;
	private final IProgressStatusModel algoProgressModel;
	private final CumulatedProgressStatusModel cumulatedProgressModel;
	private Future<?> future = null;
	
	// Result of computation
	private V value;
	private boolean initialized = false;
	
	// Computation flags
	private boolean computationInProgress = false;
	private boolean canceled = false;
	
	//
	// Constructor
	//

	public AsynchValuedInstanceSession(final AAsynchValuedInstance<V> asynchValuedInstance, final double estimatedComputationDurationSec, final Set<IAsynchValuedInstance<?>> providers) {
		//
		// Check preconditions
		//
		
		if(asynchValuedInstance == null) {
			throw new IllegalArgumentException("asynchValuedInstance can't be null."); //$NON-NLS-1$
		}
		
		ConditionUtil.checkPositiveStrict(estimatedComputationDurationSec, "estimatedComputationDurationSec"); //$NON-NLS-1$
		
		if(providers == null) {
			throw new IllegalArgumentException("providers can't be null."); //$NON-NLS-1$
		}
		
		ConditionUtil.checkDoNotContainNullValue(providers, "providers"); //$NON-NLS-1$
		
		assert checkValidThread();
		
		//
		// Initialize final fields
		//
		this.asynchValuedInstance = asynchValuedInstance;
		this.estimatedComputationDurationSec = estimatedComputationDurationSec;
		// Copy taken so later changes to the caller's set do not affect this session.
		this.providers = Collections.unmodifiableSet(new HashSet<>(providers));
		
		// Prepare fields for computation
		this.providerFutures = new HashSet<>();
		this.mapClientFutureToResultCallback = new HashMap<>();
		this.mapClientFutureToProgressModel = new HashMap<>();
		
		// Prepare progress status models
		this.algoProgressModel = ProgressStatusModelUtil.adaptToInvokeLaterInEDT(new DefaultProgressStatusModel());
		this.cumulatedProgressModel = new CumulatedProgressStatusModel();
		// The algorithm part is weighted by its own estimate and each provider by its cumulated
		// estimate, e.g. 2 s local and 8 s provider gives the local part 20% of the total.
		this.cumulatedProgressModel.addChildProgressStatusModel(this.algoProgressModel, estimatedComputationDurationSec);
		for(IAsynchValuedInstance<?> provider : providers) {
			IROProgressStatusModel subProgressModel = provider.getCumulatedProgress();
			final double weight = provider.getEstimatedCumulatedComputationDurationSec();
			
			assert subProgressModel != null;
			
			this.cumulatedProgressModel.addChildProgressStatusModel(subProgressModel, weight);
		}
		// Any change in a child model is pushed to every registered client progress model.
		this.cumulatedProgressModel.addProgressListener(new CumulatedProgressMonitorChangeHandler());
	}
	
	//
	// Getter
	//
	
	@Override
	public IROProgressStatusModel getCumulatedProgress() {
		// Can be not called in the EDT
		return this.cumulatedProgressModel;
	}
	
	@Override
	public V getValue() {
		// Can be not called in the EDT
		return this.value;
	}
	
	@Override
	public boolean isInitialized() {
		// Can be not called in the EDT
		return this.initialized;
	}

	@Override
	public boolean isComputationInProgress() {
		// Can be not called in the EDT
		
		// Subtlety: when our computation is waiting for the computation of some of its providers, 
		// the flag computationInProgress is true.
		return this.computationInProgress;
	}
	
	@Override
	public boolean isCanceled() {
		// Can be not called in the EDT
		return this.canceled;
	}	

	//
	// Actions
	//
	
	@Override
	public Future<V> getAsynchValue(final IProgressStatusModel clientProgressModel, final IResultCallback<V> valueCallback) {
		//
		// Check preconditions
		//
		
		if(clientProgressModel == null) {
			throw new IllegalArgumentException("clientProgressModel can't be null."); //$NON-NLS-1$
		}
		
		if(valueCallback == null) {
			throw new IllegalArgumentException("valueCallback can't be null."); //$NON-NLS-1$
		}
		
		assert checkValidThread();
		
		//
		// Do the job
		//
		
		if(this.initialized) {
			// Fortunately, we have already the result
			if(clientProgressModel != null) {
				clientProgressModel.setProgressStatus(1.0, EnumProgressStatus.SUCCESS);
			}
			
			valueCallback.valueComputed(
					this.value, 
					IResultCallback.EnumResultStatus.SUCCESS,
					this.asynchValuedInstance
					);
			// Already computed: the callback ran synchronously and the returned Future is done at
			// once.
			return new AsynchFuture(); // Free Future
		} else {
			// We have to wait the result
			assert ConditionUtil.checkNotInInvokeAndWait();
			
			final AsynchFuture asynchFuture = new AsynchFuture(); // Free Future because the result will be set later
			this.mapClientFutureToResultCallback.put(asynchFuture, valueCallback);
			this.mapClientFutureToProgressModel.put(asynchFuture, clientProgressModel);
			
			// The new client starts at the current cumulated progress rather than zero, since
			// providers may already be partly done.
			final double cumulatedProgress = this.cumulatedProgressModel.getProgress();
			final EnumProgressStatus cumulatedStatus = this.cumulatedProgressModel.getStatus();
			
			clientProgressModel.setProgressStatus(cumulatedProgress, cumulatedStatus);
			this.launchGlobalComputationAsynch();
			
			return asynchFuture;
		}
	}
	
	@Override
	public void tryAbortBuild() {
		assert checkValidThread();
		
		// While an atomic block is executing the build is never aborted, even if no client is
		// waiting.
		if(this.isFlagExecuteAtomic()) {
			return;
		}
		
		// Aborting is done only when no client is still waiting for the value; otherwise the
		// computation keeps running for the remaining ones.
		final boolean abort = this.mapClientFutureToResultCallback.size() == 0;
		if(abort) {
			// The computation is useless! Stop the computation!
			this.abortBuild();
		}
	}
	
	//
	// Internal computation methods
	//

	private void launchGlobalComputationAsynch() {
		assert checkValidThread(); // We must be in EDT to synchronize with the control we have done before
		
		// We are never call more than once
		if(this.initialized || this.computationInProgress) {
			return;
		}
			
		// The computation begin now
		this.computationInProgress = true;
		// Clearing the flag lets a session canceled earlier be relaunched by a new client request.
		this.canceled = false;
		
		if(this.providers.size() > 0) {
			//
			// Wait for the result of sub-value instance
			//
			
			// There is some instances the values of which are useful for the computation
			
			// We will call launchLocalComputationAsynch when all the values will be available
			final IResultCallback subValuesCallback = new SubValuesCallback(this.providers);
			for(IAsynchValuedInstance<?> provider : this.providers) {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				final Future<?> providerFuture = provider.getAsynchValueFromClientInstance(
						subValuesCallback,
						this.asynchValuedInstance
						);
				
				assert provider.getCumulatedProgress() != null;
				
				// We will forward cancellation to the sub-instance because nobody else cares about their
				// values
				this.providerFutures.add(providerFuture);
			}
			
			// The computation will be call later (see SubValuesCallback)
		} else {
			//
			// Have all we need! Compute asynchronously!
			//
			
			this.future = this.launchLocalComputationAsynch();
		}
	}
	
	private Future<?> launchLocalComputationAsynch() {
		assert checkValidThread();
		assert !this.canceled;
		
		// Do the computation asynchronously
		final Runnable runnable = new BuildRunnable();
		
		// A slot is free only while the single fast thread is idle; the value is a snapshot, so a
		// task may still queue behind another in the fast pool.
		final boolean placeInFastComputationPool = FAST_COMPUTATION_POOL.getMaximumPoolSize() - FAST_COMPUTATION_POOL.getActiveCount() > 0;
		// Only computations estimated at 0.1 s or less go to the fast pool, so short tasks are not
		// stuck behind long ones in the main pool.
		final boolean useFastComputationPool = placeInFastComputationPool && this.estimatedComputationDurationSec <= FAST_COMPUTATION_DURATION_MAX;
		final ExecutorService executorService = !useFastComputationPool ? POOL : FAST_COMPUTATION_POOL;
		
		return executorService.submit(runnable);
	}
	
	private final class SubValuesCallback implements IResultCallback<Object> {
		
		private final Set<IAsynchValuedInstance<?>> providers;
		
		public SubValuesCallback(final Set<IAsynchValuedInstance<?>> providers) {
			if(providers == null) {
				throw new IllegalArgumentException("providers can't be null."); //$NON-NLS-1$
			}
			
			// Defensive copy
			this.providers = new HashSet<>(providers);
		}

		@Override
		public void valueComputed(
				final Object value,
				final IResultCallback.EnumResultStatus resultStatus,
				final IAsynchValuedInstance<Object> asynchValuedInstance
				) {
			// Can be not called in the EDT
			if(asynchValuedInstance == null) {
				throw new IllegalArgumentException("asynchValuedInstance can't be null."); //$NON-NLS-1$
			}
						
			// Once canceled or a provider was interrupted, this callback never launches the local
			// computation, even if other providers later succeed.
			final boolean stop = AsynchValuedInstanceSession.this.canceled 
					|| resultStatus == IResultCallback.EnumResultStatus.INTERRUPTED;
			
			if(stop) {
				return;
			}
			
			// Each provider is removed once it reports; the local computation starts when the last
			// one has reported, whether with SUCCESS or ERROR.
			this.providers.remove(asynchValuedInstance);
			
			if(this.providers.isEmpty()) {
				AsynchValuedInstanceSession.this.future = AsynchValuedInstanceSession.this.launchLocalComputationAsynch();
			}
		}
	}
	
	private final class BuildRunnable implements Runnable {
		
		public BuildRunnable() {
			assert checkValidThread();
		}
		
		@Override
		public void run() {
			// BuildRunnable is ALWAYS executed in the executor service
			V res = null;
			IResultCallback.EnumResultStatus resultStatus = IResultCallback.EnumResultStatus.ERROR;
			try {
				this.startComputing();
								
				AsynchValuedInstanceSession.this.asynchValuedInstance.checkInterrupt();
				
				res = AsynchValuedInstanceSession.this.computeValue(AsynchValuedInstanceSession.this.algoProgressModel);
				
				AsynchValuedInstanceSession.this.asynchValuedInstance.checkInterrupt();
				
				resultStatus = IResultCallback.EnumResultStatus.SUCCESS;
			} catch(InterruptedException e) {
				resultStatus = IResultCallback.EnumResultStatus.INTERRUPTED;
			} catch(Throwable e) {
				// TODO Log or delegate reporting to user
				e.printStackTrace();
				resultStatus = IResultCallback.EnumResultStatus.ERROR;
			} finally {
				// Synchronize the progress model
				try {
					// Forces the algorithm progress to 100% with the final status so the cumulated
					// model settles even on failure.
					AsynchValuedInstanceSession.this.algoProgressModel.setProgressStatus(1.0, ProgressStatusModelUtil.toProgressStatus(resultStatus));
				} catch(Throwable e) {
					// TODO Log or delegate reporting to user
					e.printStackTrace();
				} finally {
					// Runs in the inner finally so clients are notified even if the progress
					// update throws.
					this.endComputing(res, resultStatus);
				}
			}
		}
		
		private void startComputing() {			
			// Bookkeeping goes through the EDT because session state is only touched there.
			SwingUtilities.invokeLater(() -> {
				AsynchValuedInstanceSession.this.startComputingInvokedInEDT();
			});
		}
		
		private void endComputing(final V res, final IResultCallback.EnumResultStatus resultStatus) {
			SwingUtilities.invokeLater(() -> {
				AsynchValuedInstanceSession.this.endComputingInvokedInEDT(res, resultStatus);
			});
		}
		
	}
	
	private V computeValue(final IProgressStatusModel progressModel) throws InterruptedException {
		// Can be not called in the EDT
		return this.asynchValuedInstance.computeValue(progressModel);
	}
	
	private boolean isFlagExecuteAtomic() {
		return this.asynchValuedInstance.isFlagExecuteAtomic();
	}
	
	private final class CumulatedProgressMonitorChangeHandler implements IProgressStatusListener {
		
		@Override
		public void progressStatusChanged(final IROProgressStatusModel progressModel, final double progress, final EnumProgressStatus progressStatus) {
			// Checked before the thread assertion so a late notification after cancel returns
			// quietly.
			if(AsynchValuedInstanceSession.this.canceled) {
				// Already canceled
				// Don't take care of it
				return;
			}
			
			assert checkValidThread();
			
			final double cumulatedProgress = AsynchValuedInstanceSession.this.cumulatedProgressModel.getProgress();
			final EnumProgressStatus cumulatedStatus = AsynchValuedInstanceSession.this.cumulatedProgressModel.getStatus();
			
			for(IProgressStatusModel clientProgressModel : AsynchValuedInstanceSession.this.mapClientFutureToProgressModel.values()) {
				clientProgressModel.setProgressStatus(cumulatedProgress, cumulatedStatus);
			}
		}

	}

	private final class AsynchFuture implements Future<V> {

		public AsynchFuture() {
			// Cancel() must be called in EDT
			// ... but it is not possible to concretly check that the Future constructor is called in the EDT and not later.
			// This is why we don't check the constructor but only its invocations.
		}
		
		@Override
		public boolean cancel(final boolean mayInterruptIfRunning) {
			assert SwingUtilities.isEventDispatchThread(); // We must be in EDT!
			
			AsynchValuedInstanceSession.this.internalCancel(this);
			// Always reports success, even when the value was already computed and nothing was
			// canceled.
			return true;
		}

		@Override
		public boolean isCancelled() {
			// Can be not called in the EDT
			return AsynchValuedInstanceSession.this.canceled;
		}

		@Override
		public boolean isDone() {
			// Can be not called in the EDT
			return AsynchValuedInstanceSession.this.initialized;
		}

		@Override
		public V get() throws InterruptedException, ExecutionException {
			// Can be invoked in the EDT or not
			return this.internalGet(true, Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		}

		@Override
		public V get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
			// Can be invoked in the EDT or not
			final V res = this.internalGet(false, timeout, unit);
			// Without a stored result the wait ended on the timeout.
			if(!AsynchValuedInstanceSession.this.initialized) {
				throw new TimeoutException();
			}
			return res;
		}
		
		private V internalGet(
				final boolean unlimited, 
				final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException {
			// Fast path with no waiting once the value exists.
			if(AsynchValuedInstanceSession.this.initialized) {
				return AsynchValuedInstanceSession.this.value;
			}
			
			// The following code must be threadsafe!
			
			// A Future is a protocol in order to query an already launched computation.
			// We must forbid to invoke this method at the EDT when we know that it will take a non-null time (by the way, the user didn't pass his clientProgressModel.)
			assert !SwingUtilities.isEventDispatchThread();
			
			final MutableValue<V> mutableRes = new MutableValue<V>();
			final MutableValue<IResultCallback.EnumResultStatus> mutableResultStatus = new MutableValue<>();
			
			// Wait the end of the computation
			final CountDownLatch countDownLatch = new CountDownLatch(1);
			// The request is posted to the EDT because getAsynchValue must run there; the latch is
			// released by the callback.
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {				
					AsynchValuedInstanceSession.this.asynchValuedInstance.getAsynchValue(
							ProgressStatusModelUtil.getNoProgressStatusModel(),
							new IResultCallback<V>() {

								@Override
								public void valueComputed(final V value, final EnumResultStatus resultStatus, final IAsynchValuedInstance<V> asynchValuedInstance) {
									// Can be not called in the EDT
									mutableRes.setValue(value);
									mutableResultStatus.setValue(resultStatus);
									
									countDownLatch.countDown();
								}
							
						});
				}
				
			});

			if(unlimited) {
				countDownLatch.await();
			} else {
				// On timeout this method returns whatever has been set, possibly null; the timed
				// get then reports the timeout.
				countDownLatch.await(timeout, unit);
			}
			
			// An INTERRUPTED result is turned into an InterruptedException for the waiting thread.
			if(mutableResultStatus.getValue() == IResultCallback.EnumResultStatus.INTERRUPTED) {
				throw new InterruptedException();
			}
			
			return mutableRes.getValue();
		}
		
	}
	
	private void startComputingInvokedInEDT() {
		assert checkValidThread();
		
		AsynchValuedInstanceSupervisor.getInstance().addActiveAsynchValuedInstance(this.asynchValuedInstance);
	}
	
	private void endComputingInvokedInEDT(final V res, final IResultCallback.EnumResultStatus resultStatus) {
		assert checkValidThread();
		
		this.value = res;
		// ERROR counts as initialized so a failed value is not recomputed; only INTERRUPTED leaves
		// the session ready to launch again.
		this.initialized = resultStatus == IResultCallback.EnumResultStatus.SUCCESS || resultStatus == IResultCallback.EnumResultStatus.ERROR; // We DON'T want to recompute this value
		this.computationInProgress = false;
		this.future = null;
		
		// After a cancellation the remaining callbacks are not notified, but both maps are still
		// cleared below.
		if(!this.canceled) {
			// Notify all the AsynchFuture with the result of the computation
			for(IResultCallback<V> resultCallback : this.mapClientFutureToResultCallback.values()) {
				// Finish it!
				resultCallback.valueComputed(
					this.value, 
					resultStatus,
					this.asynchValuedInstance
					);
			}
		}
		
		this.mapClientFutureToProgressModel.clear();
		this.mapClientFutureToResultCallback.clear();
		
		AsynchValuedInstanceSupervisor.getInstance().removeActiveAsynchValuedInstance(this.asynchValuedInstance);
	}
	
	private void internalCancel(final Future<V> asynchFuture) {
		assert checkValidThread();
				
		// A finished value is kept; canceling after completion does nothing.
		if(this.initialized) {
			// Already ended: don't cancel it!
			return;
		}
		
		// Remove the AsynchFuture
		final IResultCallback<V> resultCallback = this.mapClientFutureToResultCallback.get(asynchFuture);
		// The canceled client gets an INTERRUPTED callback, then is unregistered so it is not
		// notified again.
		if(resultCallback != null) {
			resultCallback.valueComputed(
					this.value, 
					IResultCallback.EnumResultStatus.INTERRUPTED, 
					this.asynchValuedInstance
					);
			this.mapClientFutureToResultCallback.remove(asynchFuture);
		}
		
		final IProgressStatusModel progressModel = this.mapClientFutureToProgressModel.get(asynchFuture);
		if(progressModel != null) {
			progressModel.setProgressStatus(this.cumulatedProgressModel.getProgress(), EnumProgressStatus.INTERRUPTED);
			this.mapClientFutureToProgressModel.remove(asynchFuture);
		}
		
		// Only aborts the whole build if this was the last waiting client.
		this.tryAbortBuild();
	}

	private void abortBuild() {
		assert checkValidThread();
		
		// Before providers report, future is still null and only provider futures are canceled.
		if(this.computationInProgress && this.future != null) {
			this.future.cancel(true);
		}
		for(Future<?> providerFuture : this.providerFutures) {
			providerFuture.cancel(true);
		}
		
		// Set after canceling futures so a late provider callback or end notification sees the
		// canceled state.
		this.canceled = true;
		this.computationInProgress = false;
	}
	
	//
	// Tools
	//

	private static boolean checkValidThread() {
		if(!SwingUtilities.isEventDispatchThread()) {
			throw new UnsupportedOperationException("You must invoke the method in the Event dispatch thread."); //$NON-NLS-1$
		}
		
		// Returning true lets callers write assert checkValidThread(), so the check only runs with
		// assertions enabled.
		return true; // Allows the inclusion of this method in an assert statement (if SwingUtilities.isEventDispatchThread() === false then an exception is thrown)
	}
	
}
