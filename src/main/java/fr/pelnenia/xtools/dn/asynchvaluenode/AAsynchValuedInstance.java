package fr.pelnenia.xtools.dn.asynchvaluenode;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civa.util.data.MutableValue;
import fr.pelnenia.xtools.progressstatus.CumulatedProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IROProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

/**
 * This represents a complex value associated to a {@link IProgressStatusModel}.
 * 
 * @param <V> Type of the value V
 */
public abstract class AAsynchValuedInstance<V> implements IAsynchValuedInstance<V> {
	private final String name;
	private final HierarchicalDataItemDelegate<IHierarchicalDataItem, IAsynchValuedInstance<?>> hierarchicalDataItemDelegate;
	private final CumulatedProgressStatusModel cumulatedProgressModel;
	private IAsynchValuedInstanceSession<V> asynchValuedInstanceSession = null;
	private boolean flagExecuteAtomic = false;

	/**
	 * Construct the current instance with the assigned name.
	 * 
	 * @param name the name of the instance.
	 */
	public AAsynchValuedInstance(String name) {
		checkValidThread();
		if (name == null) {
			throw new IllegalArgumentException("name can't be null.");
		}
		this.name = name;
		hierarchicalDataItemDelegate = new HierarchicalDataItemDelegate<>(this);
		cumulatedProgressModel = new CumulatedProgressStatusModel();
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public IROProgressStatusModel getCumulatedProgress() {
		checkValidThread();
		return cumulatedProgressModel;
	}

	@Override
	public double getEstimatedCumulatedComputationDurationSec() {
		checkValidThread();
		double sumDuration = getEstimatedComputationDurationSec();
		if(sumDuration <= 0) {
			// A non-positive estimate is floored to a tiny positive duration, so the sum is always
			// greater than zero and can serve as a weight.
			sumDuration = 5 * 1e-10;
		}
		// The sum recurses through every provider, so a provider shared by two branches is counted
		// once per path, and a cycle among providers would never end.
		for(IAsynchValuedInstance<?> provider : hierarchicalDataItemDelegate.getCollectionItemProvider()) {
			sumDuration += provider.getEstimatedCumulatedComputationDurationSec();
		}
		return sumDuration;
	}

	@Override
	public Future<V> getAsynchValue(IProgressStatusModel clientProgressModel, IResultCallback<V> valueCallback) {
		checkValidThread();
		if (valueCallback == null) {
			throw new IllegalArgumentException("valueCallback can't be null.");
		}
		if (clientProgressModel == null) {
			throw new IllegalArgumentException("clientProgressModel can't be null.");
		}
		// The check runs inside assert, so it only applies when assertions are enabled.
		assert checkInvokerNotInstanceOfIManagedValuedInstance("getAsynchValue");
		assert ConditionUtil.checkNotInInvokeAndWait();
		return internalGetAsynchValue(clientProgressModel, valueCallback);
	}

	@Override
	public Future<V> getAsynchValueFromClientInstance(IResultCallback<V> valueCallback,
		IAsynchValuedInstance<?> client) {
		checkValidThread();
		if (valueCallback == null) {
			throw new IllegalArgumentException("valueCallback can't be null.");
		}
		if (client == null) {
			throw new IllegalArgumentException("client can't be null.");
		}
		try {
			// Dependency checks run only with assertions enabled. An interruption while waiting
			// for the check becomes an unchecked exception, because this method declares none.
			assert checkDependency(client);
		} catch (InterruptedException e) {
			throw new UnsupportedOperationException(e);
		}
		return internalGetAsynchValue(ProgressStatusModelUtil.getNoProgressStatusModel(), valueCallback);
	}

	@Override
	public synchronized V getSynchValueFromClientInstance(IAsynchValuedInstance<?> client) throws InterruptedException {
		if (client == null) {
			throw new IllegalArgumentException("client can't be null.");
		}
		assert checkDependency(client);
		// A client asks for a provider's value only after it has been added as a dependency, so a
		// session must already exist.
		assert asynchValuedInstanceSession != null;
		if(!asynchValuedInstanceSession.isInitialized()) {
			throw new IllegalStateException(this + " must be initialised.");
		}
		return asynchValuedInstanceSession.getValue();
	}

	/**
	 * Returns the value of the current instance. The display will not be frozen during the execution of this
	 * method.<BR>
	 * Do not invoke this method when you are in the event dispatch thread, this will cause deadlock and internal
	 * exception.
	 * 
	 * @param progressModel the progressStatusModel
	 * @return the result
	 * @throws InterruptedException if the computation is interrupted.
	 */
	public V getSynchValue(IProgressStatusModel progressModel) throws InterruptedException {
		assert !SwingUtilities.isEventDispatchThread();
		if (progressModel == null) {
			throw new IllegalArgumentException("progressModel can't be null.");
		}

		// The session is read off the event dispatch thread without synchronisation, so a value
		// published on that thread may not be visible yet. In that case the method falls back to
		// the request below.
		if (asynchValuedInstanceSession != null && asynchValuedInstanceSession.isInitialized()) {
			// The value exists.
			return asynchValuedInstanceSession.getValue();
		} else {
			// Request the value from the event dispatch thread and wait for the result
			final MutableValue<V> mutableRes = new MutableValue<>();
			final MutableValue<IResultCallback.EnumResultStatus> mutableResultStatus = new MutableValue<>();
			final CountDownLatch countDownLatch = new CountDownLatch(1);
			// The request is posted to the event dispatch thread because getAsynchValue rejects
			// any other thread. This thread then blocks until the callback fires.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getAsynchValue(progressModel, new IResultCallback<V>() {
						@Override
						public void valueComputed(V value, IResultCallback.EnumResultStatus resultStatus,
							IAsynchValuedInstance<V> asynchValuedInstance) {
							mutableRes.setValue(value);
							mutableResultStatus.setValue(resultStatus);
							countDownLatch.countDown();
						}
					});
				}
			});
			// This waits with no timeout, so if the callback is never invoked, this thread blocks
			// forever.
			countDownLatch.await();
			// Only INTERRUPTED becomes an exception; any other status returns whatever value the
			// callback delivered, which may be null.
			if (mutableResultStatus.getValue() == IResultCallback.EnumResultStatus.INTERRUPTED) {
				throw new InterruptedException();
			}

			return mutableRes.getValue();
		}
	}

	/**
	 * Add the provider for the current instance. When the provider is updated, the current instance must be updated
	 * too.<BR>
	 * Note: this instance is not listening to instance provider.
	 * 
	 * @param provider
	 */
	public void addDependency(IAsynchValuedInstance<?> provider) {
		checkValidThread();
		if (provider == null) {
			throw new IllegalArgumentException("provider can't be null.");
		}
		addProvider(provider);
	}

	/**
	 * Remove the provider for the current instance. When the provider is updated, the current instance will not be
	 * updated.
	 * 
	 * @param provider
	 */
	public void removeDependency(IAsynchValuedInstance<?> provider) {
		checkValidThread();
		if (provider == null) {
			throw new IllegalArgumentException("provider can't be null.");
		}
		removeProvider(provider);
	}

	@Override
	public Collection<IAsynchValuedInstance<?>> getCollectionItemProvider() {
		checkValidThread();
		return hierarchicalDataItemDelegate.getCollectionItemProvider();
	}

	@Override
	public Collection<IHierarchicalDataItem> getCollectionItemClient() {
		checkValidThread();
		return hierarchicalDataItemDelegate.getCollectionItemClient();
	}

	@Override
	public void executeAtomic(Runnable runnable) {
		if (runnable == null) {
			throw new IllegalArgumentException("runnable can't be null.");
		}
		assert checkValidThread();
		// The flag is not a counter, so a nested executeAtomic clears it when the inner call ends.
		flagExecuteAtomic = true;
		// The session is captured before the runnable runs. Afterwards only that session is asked
		// to abort its build, even if the runnable replaced it.
		IAsynchValuedInstanceSession<V> oldAsynchValuedInstanceSession = asynchValuedInstanceSession;
		try {
			// Run the atomic treatment
			runnable.run();
		} finally {
			flagExecuteAtomic = false;
			if (oldAsynchValuedInstanceSession != null) {
				oldAsynchValuedInstanceSession.tryAbortBuild();
			}
		}
	}

	@Override
	public String toString() {
		return getClass().getName() + "[name=" + name + "]";
	}

	/**
	 * Returns the value of the current instance. Methods
	 * {@link IAsynchValuedInstanceSession#isInitialized()} and {@link IAsynchValuedInstanceSession#getValue()} must
	 * be invoked in the same thread.<BR>
	 * <BR>
	 * Note: this method must be invoked from the {@link #computeValue(IProgressStatusModel)}
	 * method to prevent deadlock.
	 * 
	 * @return the value, null if not defined.
	 */
	protected final V internalGetValue() {
		// Calling this before a session has produced a value trips the assert. With assertions
		// disabled it returns null instead.
		assert isInitialized();
		return getValue();
	}

	/**
	 * Return the expected computation duration.
	 * 
	 * @return a default computation duration.
	 */
	protected double getEstimatedComputationDurationSec() {
		return 5 * 1e-10;
	}

	/**
	 * Compute the value according to other received updated values. It is invoked from strictly one thread.
	 * 
	 * @param progressModel the progressStatusModel, interruption must be notify here
	 * @return the result
	 * @throws InterruptedException in case of interruption.
	 */
	protected abstract V computeValue(IProgressStatusModel progressModel) throws InterruptedException;

	/**
	 * Check the interruption and throw an exception if the build is interrupted, clear the thread interruption.
	 * 
	 * @throws InterruptedException the throw exception.
	 */
	protected final void checkInterrupt() throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
	}

	/**
	 * Returns true if the code is inside an {@link IAsynchValuedInstance#executeAtomic(Runnable)} block.
	 * 
	 * @return true if the code is inside an {@link IAsynchValuedInstance#executeAtomic(Runnable)} block.
	 */
	boolean isFlagExecuteAtomic() {
		return flagExecuteAtomic;
	}

	private void addProvider(IAsynchValuedInstance<?> provider) {
		assert checkValidThread();
		assert provider != null;
		// Changing providers while computing would leave the running session with a provider set
		// that differs from the instance's.
		assert(!isComputationInProgress()) : "Illegal invocation when computation is in progress.";
		hierarchicalDataItemDelegate.addItemProvider(provider);
	}

	private void removeProvider(IAsynchValuedInstance<?> provider) {
		assert checkValidThread();
		assert provider != null;
		assert(!isComputationInProgress()) : "Illegal invocation when computation is in progress.";
		hierarchicalDataItemDelegate.removeItemProvider(provider);
	}

	private Future<V> internalGetAsynchValue(IProgressStatusModel clientProgressModel, IResultCallback<V> valueCallback) {
		assert clientProgressModel != null;
		assert valueCallback != null;
		assert checkValidThread();
		// The provider set is copied before the session is built, so later addDependency or
		// removeDependency calls do not change this session's providers.
		Set<IAsynchValuedInstance<?>> providers = new HashSet<>(hierarchicalDataItemDelegate.getCollectionItemProvider());
		// A new session is built only when none exists or the current one was cancelled; otherwise
		// the caller joins the running or finished session.
		if (asynchValuedInstanceSession == null || asynchValuedInstanceSession.isCanceled()) {
			double estimatedComputationDurationSec = getEstimatedComputationDurationSec();
			if(estimatedComputationDurationSec <= 0) {
				estimatedComputationDurationSec = 5 * 1e-10;
			}
			asynchValuedInstanceSession = new AsynchValuedInstanceSession<V>(this, 
					estimatedComputationDurationSec,
					providers);
			// The cumulated model keeps exactly one child, the current session's progress with
			// weight 1, so old sessions stop feeding the cumulated progress.
			cumulatedProgressModel.removeAllChildProgressStatusModel();
			IROProgressStatusModel sessionCumulatedProgressModel = asynchValuedInstanceSession.getCumulatedProgress();
			cumulatedProgressModel.addChildProgressStatusModel(sessionCumulatedProgressModel, 1d);
		}
		return asynchValuedInstanceSession.getAsynchValue(clientProgressModel, valueCallback);
	}

	/**
	 * Check the invoker of the methods is not an implementation of {@link IAsynchValuedInstance}.
	 * 
	 * @param methodName the name of the method
	 * @return true if ok, else an exception is throwing.
	 */
	private boolean checkInvokerNotInstanceOfIManagedValuedInstance(String methodName) {
		assert checkValidThread();
		assert methodName != null;

		// Get the stack trace
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		// Index 3 is the caller of getAsynchValue, after getStackTrace, this check and
		// getAsynchValue itself. Adding a wrapper frame would shift this index.
		String invokerOfGetValueClassName = stackTraceElements[3].getClassName();
		try {
			Class<?> invokerOfGetValueClass;
			invokerOfGetValueClass = Class.forName(invokerOfGetValueClassName);
			if (IAsynchValuedInstance.class.isAssignableFrom(invokerOfGetValueClass)) {
				throw new RuntimeException("You can't invoke " + methodName + " from an instance of "
					+ IAsynchValuedInstance.class.getName() + ".");
			}
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	private boolean checkDependency(final IAsynchValuedInstance<?> client) throws InterruptedException {
		boolean valid;
		try {
			FutureTask<Boolean> task = new FutureTask<>(() ->
				client.getCollectionItemProvider().contains(AAsynchValuedInstance.this));
			// On the event dispatch thread the task runs inline. Posting it there and then waiting
			// would deadlock, because the thread would wait for itself.
			if (!SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(task);
			} else {
				task.run();
			}
			// On a worker thread this blocks until the event dispatch thread runs the task.
			valid = task.get();
		}
		catch(InterruptedException ie) {
			throw ie;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (!valid) {
			throw new RuntimeException("The current instance " + this + " has not been registered to the client "
				+ client + " as a provider.");
		}
		return true;
	}

	/**
	 * Returns the value. Method must be invoked from the same thread.
	 * 
	 * @return the value, or null.
	 */
	private V getValue() {
		V value = null;
		if (asynchValuedInstanceSession != null) {
			value = asynchValuedInstanceSession.getValue();
		}
		return value;
	}

	/**
	 * Returns true if the value is defined, false else. Method must be invoked from the same thread.
	 * 
	 * @return true if the value is defined, false else.
	 */
	private boolean isInitialized() {
		return asynchValuedInstanceSession != null && asynchValuedInstanceSession.isInitialized();
	}

	/**
	 * Returns true if a computation is currently in progress. Method must be invoked from the same thread.
	 * 
	 * @return true if a computation is currently in progress.
	 */
	private boolean isComputationInProgress() {
		return asynchValuedInstanceSession != null && asynchValuedInstanceSession.isComputationInProgress();
	}

	/**
	 * Check the current thread validity. Only the EDT is valid.
	 * 
	 * @return true if ok, exception thrown else.
	 */
	private boolean checkValidThread() {
		// Every public entry except getName, getSynchValue and getSynchValueFromClientInstance
		// must run on the event dispatch thread; this method throws rather than returning false.
		if (!SwingUtilities.isEventDispatchThread()) {
			throw new UnsupportedOperationException("You must invoke the method in the Event dispatch thread.");
		}
		return true;
	}

}
