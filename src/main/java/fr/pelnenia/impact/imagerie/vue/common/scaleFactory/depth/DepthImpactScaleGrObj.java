/*
 * Draws a depth scale whose ticks follow the sections of a sections unit. setScale picks the scale
 * algorithm from the unit. fillGraphic2D takes the visible range from the coordinate context and
 * wraps it, with font metrics and drawing size, in a SectionsDrawContext. It then moves the
 * graphics origin to the edge of the drawing area and lets that context run the algorithm.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory.depth;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.us.graph.scale.algo.IScaleAlgo;
import fr.pelnenia.civavisu.us.graph.scale.algo.LinearSectionsScaleAlgo;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.AImpactScaleGrObj;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class DepthImpactScaleGrObj extends AImpactScaleGrObj
{
    private IScaleAlgo      scaleAlgo ;

    public static DepthImpactScaleGrObj build (String label, int axisQte,
                                               IUnitNode unitNode, boolean horiz) {
        return new DepthImpactScaleGrObj (label, axisQte, unitNode, horiz) ;
    }

    public DepthImpactScaleGrObj (String label, int axisQte, IUnitNode unitNode, boolean horiz) {
        super (label, axisQte, unitNode, horiz) ;

        // Without a unit node, scaleAlgo stays null until setScale runs.
        if (getUnitNode () != null) setScale () ;
    }

    protected void setScale() {
        IUnit    unit = unitNode.getValue () ;

        if (unit instanceof ISectionsUnit) {
            ISectionsUnit   sectionsUnit = (ISectionsUnit) unit ;

            // A unit that is not a sections unit leaves the previous algorithm in place.
            scaleAlgo = sectionsUnit.isSectionLinear()
                    ? new LinearSectionsScaleAlgo(sectionsUnit)
                    : new ImpactRegularSectionsScaleAlgo (sectionsUnit) ;
        }
    }

    @Override
    protected void fillGraphic2D (Graphics2D gima, CoordContext ctx_ro) {
        boolean horiz    = isHorizontal (ctx_ro) ;
        boolean direct   = isDirect (ctx_ro) ;
        double min, max ;

        // A bottom scale reads the x range of the view, and any other scale reads the y range.
        if (isBottom()) {
            min = ctx_ro.getXmin() ;
            max = ctx_ro.getXmax() ;
        } else {
            min = ctx_ro.getYmin() ;
            max = ctx_ro.getYmax() ;
        }
        gima.setColor(Color.WHITE) ;

        // Horizontal scales use the drawing width and the bottom margin. Vertical ones use the
        // height and the left margin, and pass the direction flag inverted to match the rotated
        // axis below.
        if (horiz) {
            drawCtx = new SectionsDrawContext (scaleAlgo, gima.getFontMetrics(),
                    min, max, ctx_ro.getDrawWidth(), ctx_ro.getBmargin(), false, direct) ;
            // Identity scaling shifted to the left margin and the last row of the drawing area.
            // The scale's x runs rightward along the bottom edge, and yorient -1 gives a positive
            // dy, so ticks grow down into the bottom margin.
            AffineTransform tr = new AffineTransform(
                    1., 0.,                                 // h
                    0., 1.,                                 // v
                    ctx_ro.getLmargin(), ctx_ro.getDrawHeight() + ctx_ro.getTmargin() - 1.
            );
            gima.transform(tr);
            drawCtx.draw (gima, ctx_ro, tr, -1) ;
        } else {
            //Draw vertical scale
            drawCtx = new SectionsDrawContext (scaleAlgo, gima.getFontMetrics(),
                    min, max, ctx_ro.getDrawHeight(), ctx_ro.getLmargin(), false, ! direct) ;

            // Maps scale (x, y) to (y + lmargin - 1, drawHeight + tmargin - x), so the scale's x
            // runs upward from the bottom of the drawing area. With yorient 1, dy is negative, so
            // ticks extend left into the left margin.
            AffineTransform tr =new AffineTransform (
                    0., -1.,
                    1., 0.,
                    ctx_ro.getLmargin() - 1., ctx_ro.getDrawHeight() + ctx_ro.getTmargin()
            ) ;

            gima.transform (tr) ;

            drawCtx.draw (gima, ctx_ro, tr, 1) ;
        }
    }
}
