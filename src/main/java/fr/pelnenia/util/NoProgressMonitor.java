/*
 * Single shared adapter for callers that need a monitor but show no progress. Its state is shared
 * by everyone who uses it.
 */
package fr.pelnenia.util;

public final class NoProgressMonitor extends AProgressAdapter implements
		IProgressModelMonitor
{
	private static NoProgressMonitor INSTANCE = new NoProgressMonitor();

	public static final NoProgressMonitor getInstance()
	{
		return NoProgressMonitor.INSTANCE;
	}

	private NoProgressMonitor()
	{
		super();
	}
}
