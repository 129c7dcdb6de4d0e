/*
 * Draws a scale whose ticks are labelled in depth but placed by time. The constructor turns the
 * displayed range into a pixel scale and chooses the fraction digits, the labelled step pas and
 * the minor subdivisions. The first draw renders ticks and labels into a cached ARGB image over a
 * gradient background. Each tick is positioned by mapping depthToTime linearly between tmin and
 * tmax. Every later draw only blits that image, so an instance stays tied to the first
 * CoordContext it drew with. A NaN td skips all of this.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory.tofd;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.IDrawContext;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.util.ImpactUnitTools;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class TofdDrawContext implements IDrawContext {
    /**
     * Hints set on the cache graphics before the background is filled; shared by all instances.
     */
    protected static final HashMap<RenderingHints.Key, Object> renderAttrs = new HashMap<>();

    static {
        TofdDrawContext.renderAttrs.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        TofdDrawContext.renderAttrs.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        TofdDrawContext.renderAttrs.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }
    FontMetrics fm;
    /**
     * xmin and xmax are the bounds converted by unit.getDisplayed, kept in the given order. tmin
     * and tmax hold the raw bounds sorted ascending and are compared with depthToTime results.
     */
    private double /* valeurs de la vue */xmin;
    private double xmax;
    private double tmin;
    private double tmax;
    /**
     * sx and tx map a displayed value v to pixel sx * v + tx, so xmin lands on 0 and xmax on w; sx
     * is negative when xmin exceeds xmax.
     */
    private double sx;
    private double tx;
    /**
     * w is the scale length in pixels along its axis; h is the thickness used for tick heights and
     * the label baseline.
     */
    private final double w;
    private final double h;
    private int nbFracDg;
    /**
     * pas is the labelled step in displayed units; nbunits is the number of parts each step is cut
     * into by minor ticks.
     */
    private double pas;
    int nbunits;
    double stringW;
    NumberFormat fmt = NumberFormat.getInstance();
    private final IUnit unit;
    private final double a;
    private final double c;
    private final double td;
    private final boolean horiz;
    /**
     * Created on the first draw only and reused afterwards.
     */
    private BufferedImage cache;
    private final Point drawingPoint = new Point();
    private final Color bgColor;

    public TofdDrawContext(final double pcs, final double td, final double speed, final FontMetrics fm,
            final double min, final double max, final double w, final double h, final IUnit unit,
            final boolean horiz, final Color bgColor) {
        this.fm = fm;
        this.w = w;
        this.unit = unit;
        this.horiz = horiz;
        this.bgColor = bgColor;
        // c is speed divided by 1000 and a is half of pcs; both are used only by depthToTime.
        this.c = speed / 1000;
        this.a = pcs / 2;
        this.td = td;
        this.h = h;
        // With a NaN td every remaining field keeps its default, and draw returns before reading
        // them.
        if (Double.isNaN(td)) { return; }

        this.initQuantities(min, max);

        // A zero or NaN displayed range stops here, before calcFracDg, whose loop would not end on
        // a zero range.
        if (Double.isNaN(this.xmax) || Double.isNaN(this.xmin) || Math.abs(this.xmax - this.xmin) <= 0.0) { return; }

        // Order matters: the format must be fixed before label widths are measured, the widths set
        // the minimum step in calcPas, and checkNbUnits then thins the subdivisions of that step.
        this.calcFracDg();
        this.calcStringWidth();
        this.calcPas();
        this.checkNbUnits();

    }

    private void initQuantities(final double min, final double max) {
        this.tmin = Math.min(min, max);
        this.tmax = Math.max(min, max);
        this.xmax = this.unit.getDisplayed(max);
        this.xmin = this.unit.getDisplayed(min);
        // Example: w = 400 with displayed bounds 0 and 50 gives sx = 8 and tx = 0; swapping the
        // bounds gives sx = -8 and tx = 400.
        this.sx = this.w / (this.xmax - this.xmin);
        this.tx = -this.sx * this.xmin;
    }

    /**
     * x en mm
     * t en us
     *
     * @param x final double
     * @return final double
     */
    public double depthToTime(double x) {
        // When inches are in use, x first goes through MmInchConverter.convertReverse so that the
        // formula below receives the converted value.
        if (ImpactUnitTools.get().useInch()) {
            // conversion inverse
            x = MmInchConverter.get().convertReverse(x);
        }
        // For negative x the result reduces to 2 * sqrt(a^2 - x^2) / c without td, and it is NaN
        // once |x| exceeds a.
        if (x < 0) {
            final double delta = 16 * (this.a * this.a - x * x) / (this.c * this.c);
            return Math.sqrt(delta) / 2;
        }
        // Example: a = 10, c = 5 and x = 0 give td + 2 * 10 / 5 = td + 4; the result grows with
        // |x|.
        return this.td + 2 * Math.sqrt(this.a * this.a + x * x) / this.c;
    }

    private void calcFracDg() {
        // Counts the multiplications by 10 that bring a tenth of the range up to at least 1. A
        // range of 0.5 gives 0.05, which needs two, so two fraction digits; any range of 10 or
        // more gives none.
        double delta = Math.abs(this.xmax - this.xmin) / 10;

        int i = 0;
        while (delta < 1) {
            delta *= 10;
            i++;
        }
        this.nbFracDg = i;
        this.fmt.setMinimumFractionDigits(this.nbFracDg);
        this.fmt.setMaximumFractionDigits(this.nbFracDg);
    }

    private void calcStringWidth() {
        // Pixel width of the wider endpoint label, using the format and font metrics current at
        // this point.
        this.stringW = Math.max(this.fm.stringWidth(this.fmt.format(this.xmax)),
                this.fm.stringWidth(this.fmt.format(this.xmin)));
    }

    private void calcPas() {
        // The step must cover at least two label widths converted to displayed units, and at least
        // a fifth of the range.
        double pasmin = Math.abs((2 * this.stringW) / this.sx);
        final double pascible = Math.abs(this.xmax - this.xmin) / 5.0;
        if (pasmin < pascible) {
            pasmin = pascible;
        }

        // These loops find the power of ten dx, starting from 1, with dx / 10 <= pasmin <= dx.
        double dx = 1;
        while (dx < pasmin) {
            dx *= 10;
        }
        while (dx / 10 > pasmin) {
            dx /= 10;
        }

        // A fifth, quarter or half of dx is kept if it still exceeds pasmin, with 2, 5 or 5 minor
        // parts; a quarter step needs one more fraction digit. Example: 0 to 50 on 400 pixels with
        // 16-pixel labels gives pasmin = max(4, 10) = 10 and dx = 10; no division fits, so pas =
        // 10 with 10 parts.
        if (dx / 5 > pasmin) {
            dx /= 5;
            this.nbunits = 2;
        } else if (dx / 4 > pasmin) {
            dx /= 4;
            this.fmt.setMinimumFractionDigits(++this.nbFracDg);
            this.fmt.setMaximumFractionDigits(this.nbFracDg);
            this.nbunits = 5;
        } else if (dx / 2 > pasmin) {
            dx /= 2;
            this.nbunits = 5;
        } else {
            this.nbunits = 10;
        }
        this.pas = dx;
    }

    private void checkNbUnits() {
        final double mini = Math.min(this.xmin, this.xmax);
        final double maxi = Math.max(this.xmin, this.xmax);
        final int nbsub = 60;
        // Lowers nbunits from 10 to 5, 2 and 1 until nbunits * range / pas is at most 60, and
        // stops at 1. Example: range 70, pas 10, 10 parts gives 70, so nbunits drops to 5 and the
        // count to 35.
        while ((int) ((this.nbunits * Math.abs(maxi - mini)) / this.pas) > nbsub) {
            switch (this.nbunits) {
                case 5:
                    this.nbunits = 2;
                    break;
                case 10:
                    this.nbunits = 5;
                    break;
                case 2:
                    this.nbunits = 1;
                    break;
                case 1:
                    return;
            }

        }

    }

    private void initCacheForHorizontalContext(final CoordContext ctx) {
        // The cache covers the bottom margin band, from x = 0 to the right margin, and is blitted
        // at y = pixheight - bmargin.
        final int y = (int) (ctx.getPixheight() - ctx.getBmargin()), x = 0, w = (int) (ctx.getPixwidth() - ctx.getRmargin()), h =
                (int) ctx.getBmargin();
        this.cache = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        this.drawingPoint.x = x;
        this.drawingPoint.y = y;
        final Graphics2D g2d = this.cache.createGraphics();
        // The gradient is bgColor up to its 20 percent stop and blends toward white upward. Its
        // end point lies above the image, so the top edge only gets a partial blend.
        final LinearGradientPaint p = new LinearGradientPaint(0, h, 0, -h * 1.25f, new float[]{0.20f, 1f},
                new Color[]{this.bgColor, Color.WHITE});
        g2d.setPaint(p);
        for (final Map.Entry<RenderingHints.Key, Object> entry : TofdDrawContext.renderAttrs.entrySet()) {
            g2d.setRenderingHint(entry.getKey(), entry.getValue());
        }
        // The fill is a trapezoid whose top edge starts at the left margin and whose bottom edge
        // starts at 0, giving a slanted left side.
        final Polygon poly = new Polygon();
        poly.addPoint((int) ctx.getLmargin(), 0);
        poly.addPoint(w, 0);
        poly.addPoint(w, h);
        poly.addPoint(x, h);
        g2d.fill(poly);
        g2d.dispose();
    }

    private void initCacheForVerticalContext(final CoordContext ctx) {
        // The cache covers the left margin band, from the top margin to the bottom of the view,
        // and is blitted at (0, tmargin).
        final int y = (int) ctx.getTmargin(), x = 0, w = (int) ctx.getLmargin(), h = (int) (ctx
                .getPixheight() - ctx.getTmargin());
        this.cache = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        this.drawingPoint.x = x;
        this.drawingPoint.y = y;
        final Graphics2D g2d = this.cache.createGraphics();
        final LinearGradientPaint p = new LinearGradientPaint(x, 0, 2.25f * w, 0, new float[]{0.20f, 1f},
                new Color[]{this.bgColor, Color.WHITE});
        g2d.setPaint(p);
        for (final Map.Entry<RenderingHints.Key, Object> entry : TofdDrawContext.renderAttrs.entrySet()) {
            g2d.setRenderingHint(entry.getKey(), entry.getValue());
        }
        final Polygon poly = new Polygon();
        poly.addPoint(x, 0);
        poly.addPoint(w, 0);
        // The right edge stops bmargin above the bottom and slants to the bottom-left corner,
        // cutting that corner diagonally.
        poly.addPoint(w, (int) (h - ctx.getBmargin()));
        poly.addPoint(x, h);
        g2d.fill(poly);
        g2d.dispose();
    }

    @Override
    public void draw(final Graphics2D g, final CoordContext ctx, final AffineTransform tr,
            final int yOrient) {
        // The font and metrics are reset on every call, even when td is NaN or the cached image is
        // reused.
        g.setFont(FontManager.getSingleton().getCurrentFontFactory()
                .getFontForType(IFontFactory.FontType.FONT_IMPACT_SCALE));
        this.fm = g.getFontMetrics();

        if (Double.isNaN(this.td)) { return; }

        // This block runs once per instance; later calls only blit the cache.
        final boolean cacheIsNotInitialized = this.cache == null;
        if (cacheIsNotInitialized) {
            final double mini = Math.min(this.xmin, this.xmax);
            final double maxi = Math.max(this.xmin, this.xmax);

            // Step indices bracket the range with one extra index on each side; 0 to 50 with pas
            // 10 gives -1 to 6.
            final int imin = (int) Math.min(mini / this.pas, maxi / this.pas) - 1;
            final int imax = (int) Math.max(mini / this.pas, maxi / this.pas) + 1;

            if (this.horiz) {
                this.initCacheForHorizontalContext(ctx);
            } else {
                this.initCacheForVerticalContext(ctx);
            }
            final Graphics2D g2d = this.cache.createGraphics();
            g2d.setFont(g.getFont());
            // Drawing uses the caller's transform tr. For a horizontal band the cache's own y
            // offset is subtracted so view positions land inside the image, then all is shifted
            // one unit along the context's y axis.
            g2d.setTransform(tr);
            if (this.horiz) {
                g2d.translate(0, -this.drawingPoint.y);
            }
            g2d.translate(0, -1);
            final GeneralPath path = new GeneralPath();
            path.moveTo(0, 0);

            // Signed pixel length of one labelled step; it is negative when the displayed bounds
            // descend.
            final float dx = (float) (this.pas * this.sx);

            // hauteur des graduations et position des index
            float dy, base;
            // Major ticks are 2 * dy long and minor ticks dy, a sixth of h; the label baseline
            // base is 2 * dy vertically and h - 1 horizontally.
            if (!this.horiz) {
                dy = -((float) this.h) / 6;
                base = 2 * dy;
            } else {
                dy = ((float) this.h) / 6;
                base = (float) (this.h - 1.0);
            }

            // Times before depthToTime(0) get no ticks. When tmin is earlier, ticks are squeezed
            // into wTemp pixels and tmin is raised to that time for the coefficients below.
            // Example: w = 400, tmin = 0, tmax = 20 and depthToTime(0) = 4 give wTemp = 320 and
            // tmin = 4. Changing tmin cannot affect a second drawing, since this block runs once.
            final double tp0 = this.depthToTime(0);
            final boolean wholeHeight = this.tmin >= tp0;
            double wTemp;
            if (wholeHeight) {
                wTemp = this.w;
            } else {
                wTemp = this.w * (this.tmax - tp0) / (this.tmax - this.tmin);
                this.tmin = tp0;
            }

            // affichage des index finaux.
            // Paramètres initiaux du contour.
            final float indexOri = (float) (0.0 - this.tx) / dx;
            // Inverting pixel = sx * v + tx gives the step index at pixels 0 and w, so indexOri *
            // pas is xmin and indexFinal * pas is xmax; direct holds exactly when sx is positive.
            final float indexFinal = (float) (this.w - this.tx) / dx;
            final boolean direct = indexFinal > indexOri;

            final String sOri = this.fmt.format(indexOri * this.pas);
            // The start label, drawn only for a non-negative value, goes with a long tick at the
            // start of the wTemp region when direct, and at pixel 0 otherwise.
            if (indexOri * this.pas >= 0) {
                final float xOri = (float) (direct ? this.w - wTemp : 0.0);
                g2d.drawString(sOri, xOri, base);
                path.lineTo(xOri, 0);
                path.lineTo(xOri, dy * 2);
                path.moveTo(xOri, 0);
            }
            final String sFinal = this.fmt.format(indexFinal * this.pas);
            // postFinal is wTemp less one and a half end-label widths, and the end label is drawn
            // only if this exceeds the start label's width. Example: wTemp = 320 and a 20-pixel
            // label give 290.
            final int postFinal = (int) (wTemp - this.fm.stringWidth(sFinal) / 2)
                    - this.fm.stringWidth(sFinal);
            if (postFinal > this.fm.stringWidth(sOri)) {
                final float xFinal = (float) (direct ? this.w : wTemp);
                g2d.drawString(sFinal,
                        (int) (xFinal - this.fm.stringWidth(sFinal) / 2), base);
                path.lineTo(xFinal, 0);
                path.lineTo(xFinal, dy * 2);
                path.moveTo(xFinal, 0);
            }

            // fin de l'affichage des index finaux

            for (int i = imin; i <= imax; i++) {
                final double p = i * this.pas;
                // A negative step value is skipped whole, its minor ticks included.
                if (p < 0) {
                    continue;
                }
                // Major ticks are drawn only for positive values inside the range.
                if (p >= mini && p <= maxi && p > 0) {
                    // Position comes from time, not depth: coeff is 0 at tmin and 1 at tmax. It
                    // fills the last wTemp pixels when direct and is mirrored into the first wTemp
                    // pixels otherwise. Example: tmin 4, tmax 20 and a time of 12 give coeff 0.5,
                    // so x = 160 + 80 = 240 for w = 400, wTemp = 320.
                    final double coeff = (this.depthToTime(p) - this.tmin) / (this.tmax - this.tmin);
                    float x;
                    if (!direct) {
                        x = (float) ((1.0 - coeff) * wTemp);
                    } else {
                        x = (float) (coeff * wTemp + this.w - wTemp);
                    }

                    // Each tick extends the path along the baseline to x, goes out to the tick
                    // length and jumps back, so the baseline and all ticks form one path.
                    path.lineTo(x, 0);
                    path.lineTo(x, dy * 2);
                    path.moveTo(x, 0);

                    final String s = this.fmt.format(i * this.pas);
                    final int post2 = (int) (x - this.fm.stringWidth(s) / 2);
                    // ori hides a label when its left edge, less one more label width, falls left
                    // of 0. fin hides labels past postFinal, but only when the full width is in
                    // use.
                    final boolean ori = 0 > post2 - this.fm.stringWidth(s);
                    final boolean fin = i > imin && postFinal < post2;
                    if ((!ori) && !(fin && wholeHeight)) {
                        g2d.drawString(s, post2, base);
                    }
                }
                // création et affichage des subs unités
                for (int j = 0; j < this.nbunits - 1; j++) {
                    if (p + j < 0) {
                        continue;
                    }
                    // Minor ticks cut the step into nbunits parts; pas 10 and nbunits 5 give p +
                    // 2, 4, 6 and 8, each kept only inside the range and placed through
                    // depthToTime like the major ticks.
                    final double pUnits = p + ((j + 1) * this.pas) / this.nbunits;
                    if (pUnits < mini) {
                        continue;
                    }
                    if (pUnits > maxi) {
                        continue;
                    }

                    final double coeffUnits = (this.depthToTime(pUnits) - this.tmin) / (this.tmax - this.tmin);

                    float xTemp;
                    if (!direct) {
                        xTemp = (float) ((1.0 - coeffUnits) * wTemp);
                    } else {
                        xTemp = (float) (coeffUnits * wTemp + this.w - wTemp);
                    }
                    path.lineTo(xTemp, 0);
                    path.lineTo(xTemp, dy);
                    path.moveTo(xTemp, 0);

                }
            }
            // Donne un contour de fin pour la cache
            path.lineTo((float) this.w, 0);
            g2d.draw(path);
            g2d.dispose();
        }
        // The image is blitted at drawingPoint in the untransformed coordinates of g; the caller
        // in TofdImpactScaleGrObj leaves tr unapplied to g for this context.
        g.drawImage(this.cache, this.drawingPoint.x, this.drawingPoint.y, null);
    }

}
