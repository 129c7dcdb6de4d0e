package fr.pelnenia.xtools.dn.dnadapters;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Future of a value known from the start: it is done, cannot be cancelled, and get returns the
 * value at once.
 */
public final class AlreadyComputedFuture<V> implements Future<V> {

	private final V value;

	public AlreadyComputedFuture(final V value) {
		this.value = value;
	}

	@Override
	public boolean cancel(final boolean mayInterruptIfRunning) {
		// Nothing runs, so there is nothing to cancel, and isCancelled stays false.
		return false;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isDone() {
		return true;
	}

	@Override
	public V get() {
		return value;
	}

	@Override
	public V get(final long timeout, final TimeUnit unit) {
		// The timeout is ignored: the value is already there, so this never blocks and never
		// throws TimeoutException.
		return value;
	}
}
