/*
 * Pairs a Runnable with an integer waiting time; both are fixed at construction and only read back
 * through getters.
 */
package fr.pelnenia.impact.core.utils.tools;

public final class DelayedRunnable
{
	private final Runnable command;
	private final int waitingTime;

	public DelayedRunnable(Runnable command, int waitingTime)
	{
		this.command = command;
		this.waitingTime = waitingTime;
	}

	public int getWaitingTime()
	{
		return waitingTime;
	}

	public Runnable getCommand()
	{
		return command;
	}
}
