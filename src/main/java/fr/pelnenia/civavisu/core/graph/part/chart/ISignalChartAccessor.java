package fr.pelnenia.civavisu.core.graph.part.chart;

/**
 * Basic accessor. 
 */
public interface	ISignalChartAccessor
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
