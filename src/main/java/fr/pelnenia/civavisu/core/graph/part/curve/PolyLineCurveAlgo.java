/*
 * Turns each polyline from the accessor into paths appended after those data already holds,
 * cutting a polyline into pieces of at most BLOCKLENGTH segments. Each row is flat x, y pairs, and
 * every piece after the first starts at the last point of the piece before, so the line stays
 * joined.
 */
package fr.pelnenia.civavisu.core.graph.part.curve;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;

public class PolyLineCurveAlgo
   implements	IGrAlgo< CurveData, IPolyLineCurveAccessor >
   {
   // Decoupage des polylines en petites unites, pour etre plus efficace
   // lors de l'affichage.
   private static final int	BLOCKLENGTH = 1000;

   @Override
   public void buildData( CurveData data, IPolyLineCurveAccessor ac, IDataProgress dp )
         throws InterruptedException
      {
      //
      final double[][]		pts = ac.getPoints(dp);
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
      if (pts != null)
         {
         //
         GeneralPath    p = null;
         //
         for (int i = 0;i < pts.length;i++)
            {
            //
            int            idx = 0;
            //
            p = new GeneralPath();
            plist.add( p );
            //
            p.moveTo( (float) pts[i][0], (float) pts[i][1] );
            // Pairs are counted by halving, so an odd trailing value is ignored; a row needs at
            // least one pair, since the move reads slots 0 and 1.
            final int    n = pts[i].length/2;
            for (int j = 1;j < n;j++)
               {
               //
               if (++idx == BLOCKLENGTH)
                  {
                  //
                  idx = 0;
                  //
                  p = new GeneralPath();
                  plist.add( p );
                  // idx restarts for every row; a row of 2500 points yields pieces of 999, 1000
                  // and 500 segments.
                  p.moveTo( (float) pts[i][2*j-2], (float) pts[i][2*j-1] );
                  }
               //
               p.lineTo( (float) pts[i][2*j], (float) pts[i][2*j+1] );
               }
            }
         }
      //
      data.setData( plist.toArray( new GeneralPath[plist.size()] ) );
      //
      return;
      }
   }
