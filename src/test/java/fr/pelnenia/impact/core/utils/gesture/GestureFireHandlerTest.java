package fr.pelnenia.impact.core.utils.gesture;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Assert;
import org.junit.Test;

/**
 * The handler's thread runs each task it is given and ends when stopped, also when the task or
 * the stop comes while the thread is going to wait.
 */
public class GestureFireHandlerTest
{
	private static final AtomicBoolean lateTaskAdded = new AtomicBoolean();
	private static final CountDownLatch lateTaskRan = new CountDownLatch(1);

	/** Is given a task after its thread found no task and before it waits. */
	private static class LateTaskHandler extends GestureFireHandler
	{
		@Override
		protected void pause()
		{
			if (lateTaskAdded.compareAndSet(false, true))
			{
				final Thread adder = new Thread(() -> addTask(lateTaskRan::countDown, 0));
				adder.start();
				try
				{
					adder.join();
				}
				catch (InterruptedException e)
				{
					throw new RuntimeException(e);
				}
			}
			super.pause();
		}
	}

	@Test
	public void aTaskAddedAsTheThreadGoesToWaitRuns() throws Exception
	{
		final LateTaskHandler handler = new LateTaskHandler();
		try
		{
			Assert.assertTrue(lateTaskRan.await(2, TimeUnit.SECONDS));
		}
		finally
		{
			handler.stopThread();
		}
	}

	@Test
	public void aTaskAfterOneThatThrowsStillRuns() throws Exception
	{
		final GestureFireHandler handler = new GestureFireHandler();
		final CountDownLatch nextRan = new CountDownLatch(1);
		try
		{
			handler.addTask(() -> { throw new IllegalStateException("task failure"); }, 0);
			handler.addTask(nextRan::countDown, 0);
			Assert.assertTrue(nextRan.await(2, TimeUnit.SECONDS));
		}
		finally
		{
			handler.stopThread();
		}
	}

	@Test
	public void stopEndsAWaitingThread() throws Exception
	{
		final GestureFireHandler handler = new GestureFireHandler();
		while (handler.getState() != Thread.State.WAITING)
		{
			Thread.sleep(10);
		}
		handler.stopThread();
		handler.join(2000);
		Assert.assertFalse(handler.isAlive());
	}
}
