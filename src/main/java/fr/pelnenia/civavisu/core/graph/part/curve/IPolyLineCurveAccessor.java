package fr.pelnenia.civavisu.core.graph.part.curve;

import fr.pelnenia.civavisu.core.graph.IDataProgress;

/**
 * Basic accessor. 
 */
public interface	IPolyLineCurveAccessor
   {
   //
   double[][]	getPoints(IDataProgress dp)
   	throws InterruptedException;
   }
