/*
 * Tracks one pending request whose state moves once, under a lock, from OPENED to COMPLETED or
 * ABORTED, waking any thread blocked in waitForStateChanged. A waiter that runs out of time marks
 * the request TIMEOUT instead. Aborting also asks the service provider to abort the parent
 * asynchronous request, when one was given. Each transition is printed through toString, which
 * shows the state, the command type derived from the name, and the id.
 */
package test.fonctionnel.application;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.presenter.tools.CommandGUI;
import fr.pelnenia.impact.swing.IRequest;
import fr.pelnenia.impact.swing.RequestServiceProvider;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class Request implements IRequest {
	private enum State {
		OPENED,
		COMPLETED,
		ABORTED,
		TIMEOUT
	}

	/**
	 * Shared by all instances, so ids are unique across threads and start at 1.
	 */
	private static AtomicLong Counter = new AtomicLong(1);

	private final long id;
	private final String name;        // User friendly descriptive name
	private final IRequest asynchronousParentRequest;

	private State state = State.OPENED;


	private final ReentrantLock lock = new ReentrantLock();
	private Condition stateChanged = lock.newCondition();

	public Request(final String name) {
		this(name, null);
	}

	/**
	 * @param name                     The name of the testCommand.
	 * @param asynchronousParentRequest The parent asynchronous request if any (that was creating this request)
	 */
	public Request(final String name, final IRequest asynchronousParentRequest) {
		this.id = Counter.getAndIncrement();
		this.name = name;
		this.asynchronousParentRequest = asynchronousParentRequest;

		System.out.println(this);
	}


	@Override
	public void complete() {
		complete4Parent();
		if (asynchronousParentRequest != null) {
		}
	}

	private void complete4Parent() {
		try {
			lock.lock();

			// A second completion, or a completion after an abort or a timeout, throws instead of
			// changing the state.
			if (state != State.OPENED) {
				throw new UnsupportedOperationException(toString());
			}

			state = State.COMPLETED;

			System.out.println(this);

			stateChanged.signalAll();
			// Nulled so that later calls to waitForStateChanged return at once instead of waiting
			// on a request that has already finished.
			stateChanged = null;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public boolean isCompleted() {
		return state == State.COMPLETED;
	}

	@Override
	public void abort() {
		abort4Parent();
		if (asynchronousParentRequest != null) {
			RequestServiceProvider.getInstance().abort(asynchronousParentRequest);
		}
	}

	private void abort4Parent() {
		try {
			lock.lock();

			if (state != State.OPENED) {
				throw new UnsupportedOperationException(toString());
			}

			state = State.ABORTED;

			System.out.println(this);

			stateChanged.signalAll();
			stateChanged = null;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return String.format("[%s][%s] Request %s: %s", state, getType(), id, getName());
	}

	@Override
	public boolean isAsynchronous() {
		return getType() == CommandGUI.Type.Asynchronous;
	}

	private CommandGUI.Type getType() {
		return CommandGUI.getType(getName());
	}

	@Override
	public void waitForStateChanged(final long timeout) throws InterruptedException {
		try {
			lock.lock();

			// A null condition means the request already completed or aborted; a timeout leaves
			// the condition in place, so a later call waits again.
			if (stateChanged != null) {
				final boolean succeed = stateChanged.await(timeout, TimeUnit.MILLISECONDS);
				if (!succeed) {
					LogSettings.printLn(String.format("Timeout of %sms has elapsed for request: %s", timeout, this));

					state = State.TIMEOUT;

					System.out.println(this);
				}
			}
		} finally {
			lock.unlock();
		}
	}
}
