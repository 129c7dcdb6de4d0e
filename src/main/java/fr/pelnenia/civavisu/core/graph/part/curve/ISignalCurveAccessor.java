package fr.pelnenia.civavisu.core.graph.part.curve;

/**
 * Basic accessor. 
 */
public interface	ISignalCurveAccessor
   {
   //
   double[]	getValues()
   			throws InterruptedException;
   //
   double	getT0()
   			throws InterruptedException;
   //
   double	getDt()
   			throws InterruptedException;
   }
