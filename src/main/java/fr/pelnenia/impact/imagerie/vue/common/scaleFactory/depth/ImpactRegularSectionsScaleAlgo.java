/*
 * Draws a ruler for a sections unit in scale coordinates, along x from 0 to the drawing size, with
 * tick lines on the y side. Boundaries come from the unit for the context's range, and each one is
 * placed in proportion to its raw value between the first and the last. Boundaries get long ticks,
 * plus labels when there is room. Each span between two boundaries is filled with round-valued
 * major and minor ticks, whose step depends on label width.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory.depth;

import fr.pelnenia.civavisu.us.graph.scale.IScaleContext;
import fr.pelnenia.civavisu.us.graph.scale.algo.ArrayHelper;
import fr.pelnenia.civavisu.us.graph.scale.algo.IScaleAlgo;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class ImpactRegularSectionsScaleAlgo implements IScaleAlgo
{
    private final ISectionsUnit   unit ;

    public ImpactRegularSectionsScaleAlgo (ISectionsUnit unit) { this.unit = unit ; }

    @Override
    public void drawScale (IScaleContext ctx, Graphics2D g2d) {
        // Reversing the boundaries for an inverted direction keeps index 0 at x = 0, so the first
        // value drawn is always the one at the scale origin.
        double[] values = ctx.isDirect()
                ? unit.getRawSections (ctx.getMin (), ctx.getMax ())
                : ArrayHelper.reverse (unit.getRawSections (ctx.getMin (), ctx.getMax ())) ;

        if (values.length == 0) return;
        // Drawing happens on a copy, so the caller's graphics keep their state; the copy is
        // disposed at the end.
        g2d = (Graphics2D)g2d.create () ;
        GeneralPath path = new GeneralPath ();

        path.moveTo (0f, 0f);

        // premiere valeur
        String sOri = ctx.getFormat().format(unit.getDisplayed(values[0]));
        double xOri = 0 ;
        // The first label is left-aligned at x = 0. All later labels are right-aligned so that
        // they end at their tick.
        g2d.drawString (sOri, 0f, ctx.getBase()) ;
        path.lineTo (xOri, 0.d);
        path.lineTo (xOri, 2 * ctx.getDy ());
        path.moveTo (xOri, 0.d);

        // derniere valeur
        String sFin = ctx.getFormat().format(unit.getDisplayed(values[values.length - 1]));
        double xFin = ctx.getDrawingSize();
        int posFin = (int) (xFin - ctx.getFontMetrics ().stringWidth (sFin)) ;
        // The last label is drawn only if one more label width still fits between it and the first
        // label.
        int pos2Fin = posFin - ctx.getFontMetrics ().stringWidth (sFin) ;

        // tracer l'affichage des valeurs si : l'espace entre cette valeure et la valeure precedente est suffisante
        if (pos2Fin > ctx.getFontMetrics ().stringWidth (sOri) && ! ctx.isTitleHidden())
            g2d.drawString(sFin, posFin, ctx.getBase());

        path.lineTo(xFin, 0.d);
        if (! ctx.isTitleHidden()) path.lineTo(xFin, ctx.getDy() * 2);
        path.moveTo(xFin, 0.d);

        for (int i = 1; i < values.length; i++)  {
            double vf = unit.getDisplayed(values[i]);
            sFin = ctx.getFormat().format(vf) ;
            // Example: raw boundaries 0, 40 and 100 over 500 pixels put the middle one at 500 * 40
            // / 100 = 200. The last boundary lands on drawingSize and was already ticked above, so
            // the index test skips it.
            xFin = ctx.getDrawingSize() * ((values[i] - values[0]) / (values[values.length - 1] - values[0]));
            posFin = (int) (xFin - ctx.getFontMetrics ().stringWidth (sFin)) ;

            pos2Fin = posFin - ctx.getFontMetrics ().stringWidth (sFin) ;
            if (i < values.length - 1) {
                // on trace l'affichage de cette valeure si : l'espace entre cette valeure et la valeure precedente est suffisante
                if (pos2Fin > ctx.getFontMetrics ().stringWidth (sOri) && ! ctx.isTitleHidden ())
                    g2d.drawString (sFin, posFin, ctx.getBase()) ;

                path.lineTo(xFin, 0.d);
                if (! ctx.isTitleHidden ()) path.lineTo(xFin, ctx.getDy() * 2);
                path.moveTo(xFin, 0.d);
            }

            double w = xFin - xOri, v0 = unit.getDisplayed(values[i - 1]);
            // pasmin is twice the wider end label, converted from pixels to value units with dt /
            // w. It is then raised to at least a fifth of the span, which keeps a span to about
            // five major steps at most.
            double    t0 = values[i - 1],        tf = values[i],
                    dt = values[i] - values[i - 1],
                    pasmin = Math.abs(2 * Math.max(
                            ctx.getFontMetrics ().stringWidth (ctx.getFormat().format(v0)),
                            ctx.getFontMetrics ().stringWidth (ctx.getFormat().format(vf))) * dt / w) ;
            double pascible = dt / 5 ;
            if (pasmin < pascible) pasmin = pascible;

            // dx becomes the power of ten at or just above pasmin: it climbs by tens from 1, then
            // drops while a tenth of it still exceeds pasmin.
            double dx = 1 ;
            for (; dx < pasmin; dx *= 10);
            for (; dx / 10 > pasmin; dx /= 10);
            double  pas = 0 ;
            int nbunits = 0;
            // The step is dx/5 with 2 minor parts, dx/4 or dx/2 with 5, or dx with 10. Example: dt
            // = 10 over 100 pixels with 20-pixel labels gives pasmin = 4 and dx = 10. Only 10/2
            // exceeds 4, so pas = 5 with 5 minor parts.
            if (dx / 5 > pasmin)      {
                nbunits = 2 ;
                dx /= 5 ;
                pas = dx;
            } else if (dx / 4 > pasmin) {
                nbunits =5 ;
                dx /= 4 ;
                pas = dx ;
            } else if (dx / 2 > pasmin) {
                nbunits = 5;
                dx /= 2 ;
                pas = dx ;
            } else {
                nbunits = 10 ;
                pas = dx;
            }

            // The -1 and +1 widen the index range past truncation toward zero. Positions outside
            // the span are dropped by the x test below.
            int imin = (int) Math.min(t0 / pas, tf / pas) - 1;
            int imax = (int) Math.max(t0 / pas, tf / pas) + 1;
            double sx = w / dt ;
            dx = pas * sx;
            // sx is pixels per value unit and tx is the pixel of value zero, so k * dx + tx is the
            // pixel of value k * pas. In the example, with t0 = 0, major ticks fall every 50
            // pixels.
            double tx = -t0 * sx + xOri ;
            for (int k = imin; k <= imax; k++) {
                double x = k * dx + tx ;
                if (x > xOri && x < xFin) {
                    path.lineTo(x, 0.d) ;
                    path.lineTo(x, ctx.getDy() * 2) ;
                    path.moveTo(x, 0.d) ;

                    String s = ctx.getFormat().format(unit.getDisplayed(k * pas)) ;
                    int post2 = (int) (x - ctx.getFontMetrics ().stringWidth (s)) ;
                    // A tick label is skipped if it would come within one label width of the span
                    // start. Except at the lowest index, it is also skipped if its tick passes the
                    // start of the gap kept before the span's end label.
                    boolean ori = xOri > post2 - ctx.getFontMetrics ().stringWidth (s) ;
                    boolean fin = k > imin  && pos2Fin < post2 + ctx.getFontMetrics ().stringWidth (s) ;
                    if (!ori && !fin)
                        g2d.drawString (s, post2, ctx.getBase ()) ;
                }
                // Minor ticks are half as long as major ones and split each major step into
                // nbunits parts; the last part falls on the next major position.
                for (int j = 0; j < nbunits; j++){
                    x += dx / nbunits ;
                    if (x > xOri && x < xFin)     {
                        path.lineTo(x, 0.d) ;
                        path.lineTo(x, ctx.getDy()) ;
                        path.moveTo(x, 0.d) ;
                    }
                }
            }

            xOri = xFin;
            sOri = sFin;
        }

        // The baseline is extended to the full drawing size before the whole path is stroked at
        // once.
        path.lineTo (ctx.getDrawingSize(), 0.d);

        g2d.draw(path);
        g2d.dispose() ;
    }
}
