/*
 * Binds the stroked curve part to polyline point sets by handing it a new PolyLineCurveAlgo on
 * each rebuild.
 */
package fr.pelnenia.civavisu.core.graph.part.curve;

import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;

public class PolyLineCurveImagePart
   extends	ACurveImagePart< IPolyLineCurveAccessor >
   {
   //
   @Override
   protected IGrAlgo< CurveData, IPolyLineCurveAccessor >	buildAlgo()
      {
      return new PolyLineCurveAlgo();
      }
   }
