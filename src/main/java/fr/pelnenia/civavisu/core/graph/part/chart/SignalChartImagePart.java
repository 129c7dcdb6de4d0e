/*
 * Binds the chart part to signal samples, handing it a new SignalChartAlgo each time its data is
 * rebuilt.
 */
package fr.pelnenia.civavisu.core.graph.part.chart;

import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;
import fr.pelnenia.civavisu.core.graph.part.curve.CurveData;

public class SignalChartImagePart
   extends	AChartImagePart< ISignalChartAccessor >
   {
   //
   @Override
   protected IGrAlgo< CurveData, ISignalChartAccessor >	buildAlgo()
      {
      return new SignalChartAlgo();
      }
   }
