/*
 * Draws a labelled tick scale along one edge of a 2D view. Tick values are spaced evenly in
 * displayed units, but each is placed by the time depthToTime gives it within the tmin..tmax
 * range. The constructor derives the displayed range and pixel scale, then the label format, label
 * width, step pas and sub-tick count, in that order, since each step uses the earlier results. The
 * first draw call renders the axis line, ticks and labels into a cached ARGB image sized from the
 * CoordContext margins, and every call copies that image into the view. A NaN td turns drawing
 * off.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.IDrawContext;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.util.ImpactUnitTools;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;

public class CaptureTofdDrawContext implements IDrawContext {

    /**
     * Replaced by the graphics' font metrics on each draw call; the constructor's metrics serve
     * only calcStringWidth.
     */
    FontMetrics fm;
    /**
     * sx is pixels per displayed unit and tx the pixel offset that puts xmin at 0; tmin and tmax
     * are the sorted raw bounds, while xmin and xmax are the displayed bounds in their given
     * order.
     */
    private double xmin, xmax, tmin, tmax, sx, tx, w, h;
    private int nbFracDg;
    /**
     * Distance between labelled ticks, in displayed units.
     */
    private double pas;
    /**
     * Sub-intervals per step; draw adds nbunits - 1 short ticks inside each step.
     */
    int nbunits;
    double stringW;
    /**
     * Default-locale formatter; calcFracDg sets its fraction digits and calcPas may raise them by
     * one.
     */
    NumberFormat fmt = NumberFormat.getInstance();
    private final IUnit unit;

    private final double halfPcs;
    private final double speedScale;
    private final double td;
    private final boolean horiz;

    /**
     * Built on the first draw call and never rebuilt, so later changes in context size, transform
     * or font do not show.
     */
    private BufferedImage cache;
    private final Point drawingPoint = new Point();

    public CaptureTofdDrawContext(double pcs, double td, double speed, FontMetrics fm,
                                  double min, double max, double w, double h, IUnit unit, boolean horiz) {
        this.fm = fm;
        this.w = w;
        this.unit = unit;
        this.horiz = horiz;
        this.speedScale = speed / 1000.;
        this.halfPcs = (pcs / 2.);
        this.td = td;
        this.h = h;

        // A NaN td or an empty displayed range skips the rest of the set-up, leaving pas and
        // nbunits at 0.
        if (!Double.isNaN(td)) {
            initQuantities(min, max);
            if (!Double.isNaN(xmax) && !Double.isNaN(xmin) && (Math.abs(xmax - xmin) > 0)) {
                calcFracDg();
                calcStringWidth();
                calcPas();
                checkNbUnits();
            }
        }
    }

    /**
     * Raw bounds are sorted, but displayed ones keep the caller's order, so a reversed range gives
     * a negative sx: with w 500 and displayed max 0, min 50, sx is -10 and tx is 500.
     */
    private void initQuantities(double min, double max) {
        this.tmin = Math.min(min, max);
        this.tmax = Math.max(min, max);

        if (ImpactUnitTools.get().useInch()) {
            xmax = MmInchConverter.get().convertForward(this.unit.getDisplayed(max));
            xmin = MmInchConverter.get().convertForward(this.unit.getDisplayed(min));
        } else {
            xmax = this.unit.getDisplayed(max);
            xmin = this.unit.getDisplayed(min);
        }

        this.sx = this.w / (xmax - xmin);
        this.tx = -sx * xmin;

    }

    /**
     * With halfPcs 20, speedScale 6 and td 0, x = 15 gives 2*sqrt(400 + 225)/6 = 8.33, and x = 0
     * gives td + 6.67. Inch input is converted back before the formula.
     */
    public double depthToTime(double x) {
        if (ImpactUnitTools.get().useInch()) {
            x = MmInchConverter.get().convertReverse(x);
        }
        // Below 0 the result is 2*sqrt(halfPcs² - x²)/speedScale with no td; past |x| = halfPcs
        // the root has a negative argument and yields NaN.
        if (x < 0) {
            double delta = 16 * (this.halfPcs * this.halfPcs - x * x) / (this.speedScale * this.speedScale);
            return Math.sqrt(delta) / 2;
        }
        return (td + 2 * Math.sqrt(this.halfPcs * this.halfPcs + x * x) / this.speedScale);
    }

    /**
     * Counts how many times a tenth of the range must be scaled by 10 to reach 1: a range of 0.5
     * gives 0.05, 0.5, 5, so two digits; ranges of 10 or more give none.
     */
    private void calcFracDg() {
        double delta = Math.abs(xmax - xmin) / 10.;
        int i = 0;
        while (delta < 1) {
            delta *= 10;
            i++;
        }
        nbFracDg = i;
        // In inch mode labels get two digits whatever nbFracDg is, though nbFracDg is still kept
        // for calcPas.
        if (ImpactUnitTools.get().useInch()) {
            this.fmt.setMinimumFractionDigits(2);
            this.fmt.setMaximumFractionDigits(2);
        } else {
            this.fmt.setMinimumFractionDigits(nbFracDg);
            this.fmt.setMaximumFractionDigits(nbFracDg);
        }
    }

    private void calcStringWidth() {
        // Must follow calcFracDg, because the width is measured on labels formatted with its digit
        // count.
        stringW = Math.max(fm.stringWidth(fmt.format(xmax)), fm.stringWidth(fmt.format(xmin)));
    }

    private void calcPas() {
        // The step must be at least two label widths in displayed units and at least a fifth of
        // the range.
        double pasmin = Math.abs(2. * stringW / this.sx);
        double pascible = Math.abs(xmax - xmin) / 5.;
        if (pasmin < pascible) {
            pasmin = pascible;
        }
        double dx = 1.;
        // The two loops pick the power of ten dx that is at least pasmin while dx/10 is not above
        // it.
        for (; dx < pasmin; dx *= 10) ;
        for (; (dx / 10) > pasmin; dx /= 10) ;

        // The step is then refined to dx/5, dx/4 or dx/2 if still above pasmin: range 0..120 gives
        // pasmin 24, dx 100, and 25 > 24, so pas is 25 with nbunits 5.
        if ((dx / 5) > pasmin) {
            dx /= 5;
            nbunits = 2;
        } else if ((dx / 4) > pasmin) // a step of 2.5 needs one more fraction digit
        {
            dx /= 4;
            nbFracDg++;
            fmt.setMinimumFractionDigits(nbFracDg);
            fmt.setMaximumFractionDigits(nbFracDg);
            nbunits = 5;
        } else if ((dx / 2) > pasmin) {
            dx /= 2;
            nbunits = 5;
        } else nbunits = 10;

        pas = dx;
    }

    /**
     * Lowers nbunits 10, 5, 2, 1 while the sub-tick count nbunits*range/pas exceeds 60, stopping
     * at 1.
     */
    private void checkNbUnits() {
        double mini = Math.min(xmin, xmax);
        double maxi = Math.max(xmin, xmax);
        while (((int) ((nbunits * Math.abs(maxi - mini)) / pas)) > 60) {
            switch (nbunits) {
                case 1:
                    return;
                case 2:
                    nbunits = 1;
                    break;
                case 5:
                    nbunits = 2;
                    break;
                case 10:
                    nbunits = 5;
                    break;
            }
        }
    }

    private void initCacheForHorizontalContext(CoordContext ctx) {
        // The horizontal cache spans the width less the right margin, is bottom-margin tall, and
        // sits one pixel above the bottom margin's top.
        int y = (int) (ctx.getPixheight() - ctx.getBmargin()) - 1;
        int x = 0;
        int w = (int) (ctx.getPixwidth() - ctx.getRmargin());
        int h = (int) ctx.getBmargin();

        cache = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        drawingPoint.x = x;
        drawingPoint.y = y;
    }

    private void initCacheForVerticalContext(CoordContext ctx) {
        // The vertical cache fills the left margin beside the drawing area, starting at the top
        // margin.
        int y = (int) ctx.getTmargin();
        int x = 0;
        int w = (int) ctx.getLmargin();
        int h = (int) ctx.getDrawHeight();

        cache = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        drawingPoint.x = x;
        drawingPoint.y = y;
    }

    @Override
    public void draw(Graphics2D g, CoordContext ctx, AffineTransform tr, int yOrient) {
        g.setFont(LocalizationResourceManager.getSingleton().getLangManager().getBundle()
                .getFont(ICVFontBundle.EnumFontStyleProperty.Regular, 12));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        // Label widths in draw use these metrics, which may differ from the ones pas was measured
        // with.
        fm = g.getFontMetrics();
        if (Double.isNaN(td)) {
            return;
        }

        if (cache == null) {

            double mini = Math.min(xmin, xmax);
            double maxi = Math.max(xmin, xmax);
            // Step indexes covering the range with one extra on each side: 0..50 with pas 10 gives
            // -1..6.
            int imin = (int) Math.min(mini / this.pas, maxi / this.pas) - 1;
            int imax = (int) Math.max(mini / this.pas, maxi / this.pas) + 1;

            if (horiz) {
                initCacheForHorizontalContext(ctx);
            } else {
                initCacheForVerticalContext(ctx);
            }

            Graphics2D g2d = cache.createGraphics();
            g2d.setFont(g.getFont());
            g2d.setTransform(tr);
            if (horiz) {
                // Moves the cache origin up by the cache's own placement, so drawing in view
                // coordinates lands inside the image.
                g2d.translate(0, -drawingPoint.y);
            }
            g2d.translate(0, 0);

            float dx = (float) (this.pas * this.sx);

            GeneralPath path = new GeneralPath();
            path.moveTo(0f, 0f);

            float base, dy;
            // Vertically, ticks point toward negative y and labels sit at twice the tick length;
            // horizontally, ticks point down and labels sit at h - 1. Main ticks are 2*dy long,
            // sub-ticks dy.
            if (!horiz) {
                dy = (-(float) h / 6f);
                base = 2 * dy;
            } else {
                dy = ((float) h / 6f);
                base = (float) (h - 1.);
            }

            // calcul de la coordonnees max du axe des x et min
            // de la valeur valide

            double tp0 = depthToTime(0);
            boolean wholeHeight = (this.tmin >= tp0);

            double wTemp;
            if (wholeHeight) {
                wTemp = this.w;
            } else {
                wTemp = this.w * (this.tmax - tp0) / (this.tmax - this.tmin);
                this.tmin = tp0;
            }

            // Since tx is -sx*xmin, indexOri*pas equals xmin and indexFinal*pas equals xmax, so
            // the end labels show the displayed bounds.
            float indexOri = (float) (0 - this.tx) / dx;
            float indexFinal = (float) (this.w - this.tx) / dx;
            boolean direct = indexFinal > indexOri;

            String sOri = fmt.format(indexOri * this.pas);
            // The origin label is drawn only for a non-negative xmin, at the start of the used
            // width.
            if (indexOri * this.pas >= 0) {
                float xOri = (float) (direct ? (this.w - wTemp) : 0);
                g2d.drawString(sOri, xOri, base);
                path.lineTo(xOri, 0f);
                path.lineTo(xOri, (dy * 2f));
                path.moveTo(xOri, 0f);
            }

            String sFinal = fmt.format(indexFinal * this.pas);
            // The end label is drawn only if its left-shifted position still clears the origin
            // label: wTemp 375 with a 30-pixel label gives 375 - 15 - 30 = 330.
            int postFinal = (int) (wTemp - (fm.stringWidth(sFinal) / 2)) - fm.stringWidth(sFinal);
            if (postFinal > fm.stringWidth(sOri))
            {
                float xFinal = (float) (direct ? (this.w) : wTemp);
                g2d.drawString(sFinal, (int) (xFinal - (fm.stringWidth(sFinal) / 2)), base);
                path.lineTo(xFinal, 0f);
                path.lineTo(xFinal, (dy * 2f));
                path.moveTo(xFinal, 0f);
            }


            for (int i = imin; i <= imax; i++) {
                double p = i * this.pas;
                if (p < 0) {
                    continue;
                }

                // Ticks use the time fraction of each value: times 5..20, wTemp 375, w 500 and a
                // time of 12.5 give coeff 0.5, so x is 312.5 when direct and 187.5 otherwise.
                if ((p >= mini) && (p <= maxi)) {
                    if (p > 0) {
                        double coeff = ((depthToTime(p) - this.tmin) / (this.tmax - this.tmin));
                        float x;
                        if (!direct) {
                            x = (float) ((1. - coeff) * wTemp);
                        } else {
                            x = (float) ((coeff * wTemp) + this.w - wTemp);
                        }
                        path.lineTo(x, 0f);
                        path.lineTo(x, (dy * 2f));
                        path.moveTo(x, 0f);
                        String s = fmt.format(i * this.pas);
                        int post2 = (int) (x - (fm.stringWidth(s) / 2));
                        // A label is skipped when it starts within one label width of pixel 0, or,
                        // with the whole height used, when it lies past the end label's position.
                        boolean ori = (0 > (post2 - fm.stringWidth(s)));
                        boolean fin = (i > imin) && (postFinal < post2);
                        if (!ori && !(fin && wholeHeight)) {
                            g2d.drawString(s, post2, base);
                        }
                    }
                }
                // Sub-ticks split each step evenly, skipping any outside the range; they run even
                // when p itself is outside it.
                for (int j = 0; j < (nbunits - 1); j++) {
                    if ((p + j) < 0) {
                        continue;
                    }
                    double pUnits = p + ((j + 1) * this.pas / nbunits);
                    if ((pUnits < mini) || (pUnits > maxi)) {
                        continue;
                    }
                    double coeffUnits = ((depthToTime(pUnits) - this.tmin) / (this.tmax - this.tmin));
                    float xTemp;
                    if (!direct) {
                        xTemp = (float) ((1. - coeffUnits) * wTemp);
                    } else {
                        xTemp = (float) ((coeffUnits * wTemp) + this.w - wTemp);
                    }
                    path.lineTo(xTemp, 0f);
                    path.lineTo(xTemp, dy);
                    path.moveTo(xTemp, 0f);
                }
            }

            // The path follows the baseline at y 0 from tick to tick, each tick a spur out and a
            // move back, and ends at the full width.
            path.lineTo((float) this.w, 0f);
            g2d.draw(path);

            g2d.dispose();
        }

        // On dessine le cache dans l'image de la Vue.
        g.drawImage(cache, drawingPoint.x, drawingPoint.y, null);
    }

}
