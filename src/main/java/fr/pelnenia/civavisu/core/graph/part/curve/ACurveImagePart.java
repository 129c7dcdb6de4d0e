/*
 * Strokes curve geometry and answers hit tests against it. doPreProcess has the subclass's
 * algorithm fill a fresh CurveData from the accessor. doDraw copies those paths into drawing space
 * with the context's user-to-draw transform, keeps the copies until that transform changes, and
 * strokes them. isOver maps a device point into the same space and checks its nearness to the
 * cached segments, so it finds nothing until doDraw has built them.
 */
package fr.pelnenia.civavisu.core.graph.part.curve;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.ABkgGraphicPart;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;
import fr.pelnenia.civavisu.core.ui.graphic.IGraphDef;
import fr.pelnenia.civavisu.core.util.Geometrie;
import fr.pelnenia.common.util.params.CivaParams;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

public abstract class ACurveImagePart<ACC>
   extends	ABkgGraphicPart< ACC, IGraphDef >
   {
   //
   private CurveData              current;

   //
   private final AffineTransform  contTr = new AffineTransform();
   /**
    * Drawing-space copies of current's paths, reused while the user-to-draw transform still equals
    * contTr.
    */
   private GeneralPath[]          trPath = null;

   //
   protected abstract IGrAlgo<CurveData,ACC>	buildAlgo();


   /**
    * Draws the curve, facing moving/zooming.
    * @param	g_ro Graphic rendering context.
    * @param	ctx_ro Drawing context.
    * @param	v Graphic view.
    * @pre	All parameters properly set.
    * @post Curve is drawn.
    */
   @Override
   protected void	doDraw( Graphics2D g_ro, CoordContext ctx_ro, final IGraphDef v )
      {
      //
      final AffineTransform	curTr = ctx_ro.getUser2DrawTransform();
      //
      if (	(trPath == null) || !curTr.equals( contTr ) )
         {
         //
         trPath = null;
         //
         GeneralPath[]	p = null;
         // Missing data leaves trPath null and contTr unchanged, so nothing is drawn and the next
         // draw tries again.
         if (	(current != null) && ((p = current.getData()) != null) )
            {
            //
            trPath = p.clone();
            for (int i = 0;i < trPath.length;i++)
               {
               // The paths are cloned before the in-place transform so current's paths stay in
               // user space.
               trPath[i] = (GeneralPath) trPath[i].clone();
               trPath[i].transform( curTr );
               }
            //
            contTr.setTransform( curTr );
            }
         }

      //
      if (trPath == null)
         {
         //
         return;
         }

      //
      if (v != null)
         {
         // v configures a disposable copy, so its settings do not leak into the caller's context.
         Graphics2D g = (Graphics2D) g_ro.create();
         try
            {
            //
            v.configure( g );
            //
            for (int i = 0;i < trPath.length;i++)
               {
               //
               g.draw( trPath[i] );
               }
            }
         finally
            {
            g.dispose();
            }
         }

      //
      else
         {
         // With no view, the caller's context strokes the paths as it stands.
         for (int i = 0;i < trPath.length;i++)
            {
            g_ro.draw( trPath[i] );
            }
         }

      //
      return;
      }

   /**
    * Build geometry datas.
    * @param ac Accessor.
    * @pre	All parameters properly set.
    * @post Datas are built.
    */
   @Override
   protected void doPreProcess( ACC ac, CoordContext ctx, IDataProgress dp)
   	throws InterruptedException
      {
      //
      CurveData	data = null;
      //
      if (ac != null)
         {
   	   // A new CurveData per call keeps earlier results out; if buildData throws, current keeps
   	   // its old data.
   	   data = new CurveData();
   	   final IGrAlgo<CurveData,ACC>	algo = buildAlgo();
   	   algo.buildData( data, ac, dp ); // May stop/raise exception.
         }
      //
      current = data;
      //
   	return;
      }

   /**
    * If display is suitable.
    * @param ctx Coordinate context.
    * @return If display is suitable.
    */
	@Override
	public boolean isSuitableFor(CoordContext ctx)
      {
	   // Every coordinate context is accepted.
	   return true;
      }

   /**
    * If a point is over.
    * 
    * @param ctx_ro Coordinate context.
    * @param p Point.
    * @return If the point is over.
    */
   @Override
	public boolean	isOver( CoordContext ctx_ro, final Point p )
      {
      //
      if (trPath != null)
         {
         //
         double[]	dpt = new double[] { p.getX(), p.getY() };
         (ctx_ro.getDev2DrawTransform()).transform( dpt, 0, dpt, 0, 1 );
         //
         final float	delta = CivaParams.getDeltaDraw();
         //
         for (GeneralPath path : trPath)
            {
         	   {
               //
               float	d = delta;
   	         // Compute square distance.
   	         PathIterator	pathIterator = path.getPathIterator( null, d );
   	         // Squared tolerance for the hproj comparison, e.g. 2 becomes 4; the unsquared value
   	         // was used as flatness on the line above.
   	         d *= d;
   	         //
   	         double[]	segPts = new double[6];
   	         while (!pathIterator.isDone())
   	            {
   	            //
   	            segPts[2] = segPts[0];
   	            // The previous point moves to slots 2 and 3 before the next segment overwrites 0
   	            // and 1, so a line runs from there to the new point; closes write nothing and keep
   	            // the point.
   	            segPts[3] = segPts[1];
   	            //
   	            final int type = pathIterator.currentSegment( segPts );
   	            switch(type)
   	               {
   	               case PathIterator.SEG_CLOSE:
   	                  {
   	                  break;
   	                  }
   	               case PathIterator.SEG_LINETO:
   	                  {
   	                  // Use first point and earlier in dp+2 => end of last seg curr.
                     double	h = Geometrie.hproj( segPts, 0, segPts, 2, dpt, 0 );
                     // Any line segment of any path within the squared tolerance of the mapped
                     // point ends the search with true.
                     if (h < d)
                        {
                        //
                        return true;
                        }
   	                  break;
   	                  }
   	               case PathIterator.SEG_MOVETO:
   	                  {
   	                  break;
   	                  }
   	               default:
   	                  {
   	                  assert( false );
   	                  }
   	               }
   	            pathIterator.next();
   	            }
         	   }
            }         
         }

      //
      return false;
      }
   }
