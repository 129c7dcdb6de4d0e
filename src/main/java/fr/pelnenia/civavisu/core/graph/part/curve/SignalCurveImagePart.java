/*
 * Binds the stroked curve part to signal samples through a new SignalCurveAlgo on each rebuild.
 */
package fr.pelnenia.civavisu.core.graph.part.curve;

import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;

public class SignalCurveImagePart
   extends	ACurveImagePart< ISignalCurveAccessor >
   {
   //
   @Override
   protected IGrAlgo< CurveData, ISignalCurveAccessor >	buildAlgo()
      {
      return new SignalCurveAlgo();
      }
   }
