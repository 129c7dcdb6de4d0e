/*
 * Base for capture algorithms run as ALazyTask tasks; subclasses implement run, which may throw
 * InterruptedException.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.core.node.lazy.ALazyTask;

public abstract class ACaptureAlgo<T> extends ALazyTask<T> {

	@Override
	public abstract T run() throws InterruptedException;

}
