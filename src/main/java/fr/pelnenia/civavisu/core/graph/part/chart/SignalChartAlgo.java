/*
 * Turns evenly sampled values into one polyline appended after any paths data already holds, with
 * sample i at (t0 + i*dt, value i), cast to float. For example t0 0, dt 0.5 and values 1, 3, 2
 * give a move to (0, 1) and lines to (0.5, 3) and (1, 2).
 */
package fr.pelnenia.civavisu.core.graph.part.chart;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;
import fr.pelnenia.civavisu.core.graph.part.curve.CurveData;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;

public class SignalChartAlgo
   implements	IGrAlgo< CurveData, ISignalChartAccessor >
   {
   @Override
   public void buildData( CurveData data, ISignalChartAccessor ac, IDataProgress dp )
         throws InterruptedException
      {
      //
      final double[]		pts = ac.getValues();
      final double	t0 = ac.getT0();
      final double	dt = ac.getDt();
      //
      final ArrayList<GeneralPath>	plist = new ArrayList<GeneralPath>();
      // Earlier paths stay in front, so repeated calls on one CurveData accumulate; null or empty
      // values add nothing, and data then gets just those paths, possibly as an empty array.
      final GeneralPath[]           oldp = data.getData();
      if (oldp != null)
         {
         for (GeneralPath p : oldp)
            {
            plist.add( p );
            }
         }
      //
      if ( (pts != null) && (pts.length > 0) )
         {
         //
         GeneralPath    p = null;
         //
         p = new GeneralPath();
         plist.add( p );
         //
         p.moveTo( (float) t0, (float) pts[0] );
         final int    n = pts.length;
         for (int i = 1;i < n;i++)
            {
            p.lineTo( (float) (t0 + i*dt), (float) pts[i] );
            }
         }
      //
      data.setData( plist.toArray( new GeneralPath[plist.size()] ) );
      //
      return;
      }
   }
