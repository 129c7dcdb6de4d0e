/*
 * Builds and paints a linear graduated scale for a panel of width w and height h. The constructor
 * converts the bounds to displayed units and derives a value-to-pixel mapping. It then picks the
 * label decimals, measures the label width, chooses a major step and a minor-tick count, and draw
 * uses all of these. Those steps must run in that order, because the step depends on the label
 * width and decimals, and the step can add a decimal to the shared format. draw labels both bounds
 * at the edges, then adds major ticks between them (skipping labels that would crowd the edges)
 * and minor ticks.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory.linear;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.IDrawContext;
import fr.pelnenia.impact.util.ImpactUnitTools;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LinearDrawContext implements IDrawContext {
    /**
     * Metrics given at construction set the label width; draw replaces them with the metrics of
     * the font it sets.
     */
    FontMetrics fm;
    /**
     * Bounds in displayed units, not raw ones.
     */
    double xmin;
    double xmax;
    /**
     * Pixel x = value * sx + tx, so xmin maps to 0 and xmax to w; the bounds must differ or sx
     * becomes infinite.
     */
    double sx, tx;
    double w, h;
    /**
     * Fraction digits the labels need.
     */
    int nbFracDg;
    /**
     * Value spacing between major ticks.
     */
    double pas;
    /**
     * Minor intervals per major step, one of 1, 2, 5 or 10.
     */
    int nbunits;
    /**
     * Pixel width of the wider of the two bound labels.
     */
    double stringW;

    private final NumberFormat fmt = new DecimalFormat("0.#");

    public LinearDrawContext(IUnit unit, FontMetrics fm, double min, double max, double w, double h) {
        this.fm = fm;
        this.xmin = unit.getDisplayed(min);
        this.xmax = unit.getDisplayed(max);
        this.sx = w / (this.xmax - this.xmin);
        this.tx = -this.sx * this.xmin;
        this.w = w;
        this.h = h;
        calcFracDg();
        calcStringWidth();
        calcPas();
        checkNbUnits();
    }

    private void calcFracDg() {
        // Counts how many times a tenth of the range must be multiplied by 10 to reach 1, capped
        // at 5. A range of 0.5 gives 0.05, then 0.5, then 5, so two digits; a range of 10 or more
        // gives none.
        double delta = Math.abs(this.xmax - this.xmin) / 10.0;
        int i = 0;
        for (; delta < 1 && i < 5; delta *= 10, i++) ;
        this.nbFracDg = i;
    }

    /**
     * Label width is measured with the same format used when drawing, at least two decimals in
     * inches and one otherwise, or as many as the range needs, taking the wider of both bounds.
     */
    private void calcStringWidth() {
        if (ImpactUnitTools.get().useInch()) {
            this.fmt.setMinimumFractionDigits(Math.max(2, this.nbFracDg));
            this.fmt.setMaximumFractionDigits(Math.max(2, this.nbFracDg));
        } else {
            this.fmt.setMinimumFractionDigits(Math.max(1, this.nbFracDg));
            this.fmt.setMaximumFractionDigits(Math.max(1, this.nbFracDg));
        }
        this.stringW = Math.max(this.fm.stringWidth(this.fmt.format(this.xmax)),
                this.fm.stringWidth(this.fmt.format(this.xmin)));
    }

    private void calcPas() {
        double dx;
        // The step must leave room for two labels in value units and give at most about five
        // intervals over the range, so the larger requirement wins.
        double pasmin = Math.abs(2 * this.stringW / this.sx);
        double pascible = Math.abs(this.xmax - this.xmin) / 5.0;
        if (pasmin < pascible) {
            pasmin = pascible;
        }
        // Together these two loops settle on the smallest power of ten that is not below pasmin.
        for (dx = 1.0; dx < pasmin; dx *= 10) ;
        for (; (dx / 10) > pasmin; dx /= 10) ;
        // Takes the largest of dx/5, dx/4 and dx/2 that is still above pasmin, with a minor count
        // that splits it evenly. Example: 0..100 over 500 px with 30 px labels gives pasmin =
        // max(12, 20) = 20 and dx = 100; 100/5 = 20 is not above 20, but 100/4 = 25 is, so pas is
        // 25 with 5 minor ticks.
        if ((dx / 5.0) > pasmin) {
            dx /= 5.0;
            this.nbunits = 2;
        } else if ((dx / 4) > pasmin) {
            dx /= 4;
            // A quarter step such as 25 or 2.5 needs one more decimal, so the shared format is
            // widened here and never narrowed.
            this.nbFracDg++;
            this.fmt.setMinimumFractionDigits(Math.max(this.fmt.getMinimumFractionDigits(), this.nbFracDg));
            this.fmt.setMaximumFractionDigits(Math.max(this.fmt.getMaximumFractionDigits(), this.nbFracDg));
            this.nbunits = 5;
        } else if ((dx / 2.0) > pasmin) {
            dx /= 2.0;
            this.nbunits = 5;
        } else {
            this.nbunits = 10;
        }
        this.pas = dx;
    }

    private void checkNbUnits() {
        // Steps the minor count down 10, 5, 2, 1 until the range holds at most 60 minor intervals;
        // at 1 it stops even if still above. Example: range 100, pas 25, count 5 gives 20
        // intervals, so nothing changes.
        while ((int) (this.nbunits * Math.abs(this.xmax - this.xmin) / this.pas) > 60) {
            switch (this.nbunits) {
                case 1:
                    // on ne peut pas decomposer l unite en unitÈs plus petites
                    return;
                case 2:
                    this.nbunits = 1;
                    break;
                case 5:
                    this.nbunits = 2;
                    break;
                case 10:
                    this.nbunits = 5;
                    break;
            }
        }

    }

    @Override
    public void draw(Graphics2D g, CoordContext ctx, AffineTransform tr, int yOrientation) {
        // Major tick indices covering the range, with one spare on each side; ticks outside the
        // panel are filtered below.
        int imin = (int) Math.min(this.xmin / this.pas, this.xmax / this.pas) - 1;
        int imax = (int) Math.max(this.xmin / this.pas, this.xmax / this.pas) + 1;
        GeneralPath path;
        int post;
        path = new GeneralPath();
        float yBaseScale;
        // Pixel distance between two major ticks.
        float dx = (float) (this.pas * this.sx);
        float dy;

        g.setFont(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Regular, 12));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);

        // From here on, widths are measured with the drawing font, not the constructor's metrics.
        fm = g.getFontMetrics();


        path.moveTo(0, 0);
        // A positive orientation draws ticks upward (negative y) with label baselines at the tip
        // of the major ticks; otherwise ticks go down and labels sit on row h - 1.
        if (yOrientation > 0) {
            dy = -(float) h / 6.0f;
            yBaseScale = 2 * (dy);
        } else {
            dy = (float) (h) / 6;
            yBaseScale = (float) (h - 1);
        }

        // Pixel 0 expressed in major steps, multiplied by pas, is the value at the left edge, that
        // is xmin; pixel w below gives xmax the same way.
        float indexOri = (float) (0.0 - this.tx) / dx;
        String sOri = fmt.format(indexOri * this.pas);

        g.drawString(sOri, 0, yBaseScale);
        path.lineTo(0, 0);
        path.lineTo(0, dy * 2);
        path.moveTo(0, 0);

        float indexFinal = (float) (this.w - this.tx) / dx;
        String sFinal = fmt.format(indexFinal * this.pas);
        // The right bound label is right-aligned at w and dropped if it would start before the end
        // of the left label.
        int postFinal = (int) (w - fm.stringWidth(sFinal));
        if (postFinal > fm.stringWidth(sOri)) {
            g.drawString(sFinal, postFinal, yBaseScale);
        }
        path.lineTo(w, 0);
        path.lineTo(w, dy * 2);
        path.moveTo(w, 0);

        String s;
        // Each tick begins with a lineTo along y = 0 from the previous point, so the baseline is
        // traced while moving between ticks.
        for (int i = imin; i <= imax; i++) {
            float x = (float) (i * dx + this.tx);
            // Major ticks are drawn only strictly between the left edge and the start of the right
            // label.
            if (x > 0 && x < w - this.fm.stringWidth(sFinal)) {
                path.lineTo(x, 0);
                path.lineTo(x, dy * 2);
                path.moveTo(x, 0);
                s = fmt.format(i * this.pas);
                // A label ends at its tick. It is skipped when it would start within one label
                // width of the left edge, or, after the first index, when its end passes the start
                // of the right label.
                post = (int) (x - this.fm.stringWidth(s));
                boolean ori = 0 > post - this.fm.stringWidth(s);
                boolean fin = i > imin && postFinal < post + this.fm.stringWidth(s) ;
                if (!ori && !fin ) {
                    g.drawString(s, post, yBaseScale);
                }
            }
            // Minor ticks, half the major height, step from this major position to the next; the
            // last one lands on the next major position.
            for (int j = 0; j < this.nbunits; j++) {
                x += dx / this.nbunits;
                if (x >= 0 && x <= w) {
                    path.lineTo(x, 0);
                    path.lineTo(x, dy);
                    path.moveTo(x, 0);
                }
            }
        }
        // Extends the baseline to the right edge.
        path.lineTo((float) w, 0);
        g.draw(path);
    }

}
