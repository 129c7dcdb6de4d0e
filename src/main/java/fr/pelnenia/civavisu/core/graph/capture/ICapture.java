/*
 * Something drawable onto a Graphics2D, optionally after an interruptible pre-processing step.
 */
package fr.pelnenia.civavisu.core.graph.capture;

import fr.pelnenia.civavisu.core.graph.IDataProgress;

import java.awt.Graphics2D;

public interface ICapture {

	public void draw(Graphics2D gRo);
	
	public boolean preProcess(IDataProgress dp) throws InterruptedException;
	
	public boolean needPreProcessing();

}
