/*
 * Builds and paints a scale whose ticks are evenly spaced in displayed values but placed at the
 * raw positions that getRaw returns for them. The constructor fixes the raw-to-pixel mapping and
 * the label width. calcPas then picks a displayed step and the highest tick index whose raw
 * position is not above the larger absolute bound. draw walks that index downward, placing each
 * tick at its raw value and also mirrored at the negative value, and skips ticks too close to the
 * last one drawn.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory.log;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.IDrawContext;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.text.NumberFormat;

public class LogDrawContext implements IDrawContext {

    IUnit unit;

    /**
     * Bounds stay in raw units here; only the labels use displayed values.
     */
    private final double xmin;
    private final double xmax;
    /**
     * Raw value to pixel: x = raw * sx + tx.
     */
    private final double sx, tx;
    private final double w, h;
    /**
     * Width of the wider one-decimal label of the displayed bounds; draw also uses it to center
     * every label.
     */
    private final double stringW;

    private final NumberFormat fmt = NumberFormat.getInstance();
    /**
     * Tick step in displayed units.
     */
    private double pasdb;
    /**
     * Index of the current tick; draw decrements it in place, so each call starts where calcPas or
     * the previous call left it.
     */
    private int numtick;
    /**
     * Raw position of the current tick, getRaw(numtick * pasdb).
     */
    private double tick;
    /**
     * Smallest raw gap allowed between two drawn ticks.
     */
    private double pasmin;

    public LogDrawContext(IUnit unit, FontMetrics fm, double min, double max, double w, double h) {
        this.unit = unit;
        this.xmin = min;
        this.xmax = max;
        this.sx = w / (this.xmax - this.xmin);
        this.tx = -this.sx * this.xmin;
        this.w = w;
        this.h = h;
        this.fmt.setMinimumFractionDigits(1);
        this.fmt.setMaximumFractionDigits(1);
        this.stringW = Math.max(fm.stringWidth(this.fmt.format(getUnit().getDisplayed(max))), fm.stringWidth(this.fmt
                .format(
                        getUnit().getDisplayed
                                (min))));
        calcPas();
    }

    public IUnit getUnit() {
        return unit;
    }


    private void calcPas() {
        // The minimum raw spacing is 1.2 label widths, or a twentieth of the range if that is
        // larger.
        this.pasmin = Math.abs(1.2 * stringW / this.sx);
        double pascible = Math.abs(this.xmax - this.xmin) / 20.0;
        if (pasmin < pascible)
            pasmin = pascible;
        double maxech = Math.max(Math.abs(xmax), Math.abs(xmin));
        // Converts that raw gap into a displayed gap measured just below the largest absolute
        // bound, then rounds it up.
        pasdb = getUnit().getDisplayed(maxech) - getUnit().getDisplayed(maxech - pasmin);
        pasdb = nextPasDb(pasdb);
        numtick = 0;
        tick = getUnit().getRaw(0);
        // Walks the index up until the tick reaches maxech, then back down until the tick is no
        // longer above it.
        while (tick < maxech)
            tick = getUnit().getRaw(pasdb * ++numtick);
        while (tick > maxech)
            tick = getUnit().getRaw(pasdb * --numtick);
    }

    private double nextPasDb(double pas) {
        // Rounds a step: under 0.1 gives 0.1, under 1 gives 1, otherwise the next multiple of 3
        // strictly above, so 4 gives 6 and 3 also gives 6.
        if (pas < 0.1) return 0.1;
        if (pas < 1) return 1;
        return ((int) (pas / 3) + 1.0) * 3;
    }

    @Override
    public void draw(Graphics2D g, CoordContext ctx, AffineTransform axisTranfo, int yOrientation) {
        float yBaseScale;
        float dy; // demi-chiffre
        // Same layout as the linear scale: ticks of length 2 * dy, with label baselines at their
        // tip above or on row h - 1 below.
        if (yOrientation > 0) {
            dy = -(float) h / 6.0f;
            yBaseScale = 2 * (dy);
        } else {
            dy = (float) (h) / 6;
            yBaseScale = (float) (h - 1);
        }
        GeneralPath positiveScale = null;
        GeneralPath negativeScale = null;
        //graphic init
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);

        g.setFont(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle
                .EnumFontStyleProperty.Regular, 12));

        // Seeds the previous tick one step above the first, so the first tick is drawn only if
        // that gap exceeds pasmin.
        double oldtick = getUnit().getRaw(pasdb * (this.numtick + 1));

        // Runs at least once, then keeps stepping the index down while the tick stays above
        // pasmin, so ticks nearer zero than that are not drawn.
        do { // on remonte les ticks des petites valeurs positives ‡ grandes valeurs  negatives
            // Drops a tick that lies no more than pasmin from the last one drawn.
            if (oldtick - tick > pasmin) {
                // The product of the distances to both bounds is at most 0 exactly when the tick
                // lies between them.
                if ((tick - xmin) * (tick - xmax) <= 0) { //pour les echelles positives
                    if (positiveScale == null) {
                        positiveScale = new GeneralPath();
                        positiveScale.moveTo(0, 0);
                    }
                    float x = (float) (tick * sx + tx);
                    positiveScale.lineTo(x, 0);
                    positiveScale.lineTo(x, dy * 2);
                    positiveScale.moveTo(x, 0);
                    // The label is the displayed value numtick * pasdb, centered on the tick using
                    // the widest label width.
                    g.drawString(this.fmt.format(this.numtick * this.pasdb), (int) (x - stringW / 2.0), yBaseScale);
                }
                // Mirror tick at -tick, for ranges that reach negative values; it carries the same
                // unsigned label.
                if ((-tick - xmin) * (-tick - xmax) <= 0) { // pour les echelles negatives
                    if (negativeScale == null) {
                        negativeScale = new GeneralPath();
                        negativeScale.moveTo(0, 0);
                    }
                    float x = (float) (-tick * sx + tx);
                    negativeScale.lineTo(x, 0);
                    negativeScale.lineTo(x, dy * 2);
                    negativeScale.moveTo(x, 0);
                    g.drawString(this.fmt.format(this.numtick * this.pasdb), (int) (x - stringW / 2.0), yBaseScale);
                }
                oldtick = tick;
            }
        } while ((tick = getUnit().getRaw(pasdb * --this.numtick)) > pasmin); //  pour avoir les ticks negatfis

        // A path exists only if some tick fell in range; each is extended to the right edge before
        // drawing.
        if (positiveScale != null) {
            positiveScale.lineTo((float) w, 0);
            g.draw(positiveScale);
        }
        if (negativeScale != null) {
            negativeScale.lineTo((float) w, 0);
            g.draw(negativeScale);
        }
    }
}
