/*
 * Turns evenly sampled values into stroked polylines appended after any paths data already holds,
 * with sample i at (t0 + i*dt, value i). A long signal is cut into paths of at most BLOCKLENGTH
 * segments, each new path starting on the previous sample so the pieces join.
 */
package fr.pelnenia.civavisu.core.graph.part.curve;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;

public class SignalCurveAlgo
   implements	IGrAlgo< CurveData, ISignalCurveAccessor >
   {
   // Decoupage des polylines en petites unites, pour etre plus efficace
   // lors de l'affichage.
   private static final int	BLOCKLENGTH = 1000;

   @Override
   public void buildData( CurveData data, ISignalCurveAccessor ac, IDataProgress dp )
         throws InterruptedException
      {
      //
      final double[]		pts = ac.getValues();
      final double	t0 = ac.getT0();
      final double	dt = ac.getDt();
      //
      final ArrayList<GeneralPath>	plist = new ArrayList<GeneralPath>();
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
         int            idx = 0;
         //
         p = new GeneralPath();
         // Null or empty values add no path, so data then holds only its earlier paths, possibly
         // none.
         plist.add( p );
         //
         p.moveTo( (float) t0, (float) pts[0] );
         final int    n = pts.length;
         for (int i = 1;i < n;i++)
            {
            //
            if (++idx == BLOCKLENGTH)
               {
               //
               idx = 0;
               //
               p = new GeneralPath();
               plist.add( p );
               // For 2501 samples the cuts come at i = 1000 and 2000, giving paths of 999, 1000
               // and 501 segments.
               p.moveTo( (float) (t0 + (i-1)*dt), (float) pts[i-1] );
               }
            //
            p.lineTo( (float) (t0 + i*dt), (float) pts[i] );
            }
         }
      //
      data.setData( plist.toArray( new GeneralPath[plist.size()] ) );
      //
      return;
      }
   }
