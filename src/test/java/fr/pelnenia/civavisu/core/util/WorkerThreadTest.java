/*
 * Checks that when WorkerThread.retry gets a new task while an earlier one is still running, it
 * starts the new task only after the earlier one has returned. The first task ignores interrupts
 * and waits on a latch. The second task records whether the first was still running when it began.
 */
package fr.pelnenia.civavisu.core.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.Test;

public class WorkerThreadTest {

	@Test
	@SuppressWarnings("deprecation")
	public void retryStartsTheNewTaskOnlyAfterTheCancelledOneHasReturned() throws Exception {
		final WorkerThread worker = new WorkerThread();
		final CountDownLatch firstStarted = new CountDownLatch(1);
		final CountDownLatch releaseFirst = new CountDownLatch(1);
		final CountDownLatch secondStarted = new CountDownLatch(1);
		// The shared flags are one-slot arrays so the lambdas can write them; every access is
		// synchronized on firstRunning.
		final boolean[] firstRunning = { false };
		final boolean[] overlap = { false };

		// The first task only ends when released, even when it is interrupted.
		worker.retry(() -> {
			synchronized (firstRunning) {
				firstRunning[0] = true;
			}
			firstStarted.countDown();
			boolean released = false;
			while (!released) {
				try {
					released = releaseFirst.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// keeps going until released
				}
			}
			synchronized (firstRunning) {
				firstRunning[0] = false;
			}
		});
		try {
			Assert.assertTrue(firstStarted.await(5, TimeUnit.SECONDS));

			worker.retry(() -> {
				synchronized (firstRunning) {
					overlap[0] = firstRunning[0];
				}
				secondStarted.countDown();
			});

			// While the first task is held, the second must not start within half a second.
			Assert.assertFalse(secondStarted.await(500, TimeUnit.MILLISECONDS));
		} finally {
			// Releasing in finally lets the first task, and with it the worker, end even when an
			// assertion above fails.
			releaseFirst.countDown();
		}
		Assert.assertTrue(secondStarted.await(5, TimeUnit.SECONDS));
		Assert.assertFalse(overlap[0]);
	}
}
