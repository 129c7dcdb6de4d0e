/*
 * Draws the captured colour scale in the right margin of a view. It first fills a rectangle with a
 * horizontal gradient running from the scale foreground colour to the dimension colour. It then
 * draws the graduations with a draw context chosen from the current unit. The three nodes are
 * registered as dependencies in the constructor, and draw reads their current values on every
 * call.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.ILogUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.ITofdUnit;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.IDrawContext;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.linear.LinearDrawContext;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.log.LogDrawContext;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;

/**
 * Gestion de la capture de l'échelle de couleur.
 *
 */
public class CaptureColorScaleGrObj extends ACaptureGrObj {

    /**
     * End colour of the background gradient.
     */
    private final IRONode<Color> dimColorNode;

    private final IRONode<IUnit> unitNode;

    private final IRONode<Interval> externalBoundsNode;

    public CaptureColorScaleGrObj(IRONode<Color> dimColorNode, IRONode<IUnit> unitNode, IRONode<Interval> externalBoundsNode) {
        this.dimColorNode = dimColorNode;
        this.unitNode = unitNode;
        this.externalBoundsNode = externalBoundsNode;

        addDependency(dimColorNode);
        addDependency(unitNode);
        addDependency(externalBoundsNode);
    }

    @Override
    public void draw(Graphics2D gr, CoordContext ctx) {

        // Nothing is drawn without a unit value or a bounds value.
        if ((unitNode == null) || (unitNode.getValue() == null) || (externalBoundsNode == null) || (externalBoundsNode.getValue() == null)) {
            return;
        }

        // Works on a copy, so the translation, rotation, transform and colour set below never
        // reach the caller's graphics.
        Graphics2D gr2d = (Graphics2D) gr.create();
        AffineTransform trOri = gr2d.getTransform();
        //Transformation d'origine : (0, 0)  à (drawWidth + lmargin + rmargin/2, tmargin + drawHeight) en GUI

        gr2d.translate(ctx.getDrawWidth() + ctx.getLmargin() + ctx.getRmargin() / 2.0, ctx.getTmargin() + ctx.getDrawHeight());

        // The scale is half the right margin wide and the full pixel height below the top margin,
        // less one pixel. For example, a right margin of 80, a pixel height of 600 and a top
        // margin of 20 give 40 by 579. The background uses the untranslated graphics, so it is
        // placed with absolute coordinates.
        int gridWidth = (int) ctx.getRmargin() / 2;
        int gridHeight = (int) (ctx.getPixheight() - ctx.getTmargin()) - 1;
        paintScaleBackground(gr, gridWidth, gridHeight, ctx);

        Interval interval = externalBoundsNode.getValue();
        double yMin = interval.getMin();
        double yMax = interval.getMax();
        boolean isDirect = interval.isDirect();
        double textTopMargin = ctx.getDrawHeight();
        double lateralMargin = ctx.getRmargin() / 2.0;

        // A half turn, then a matrix mapping (x, y) to (y + lmargin + 1, drawHeight - x), which is
        // a quarter turn with an offset. The TOFD branch does not apply this matrix to the
        // graphics but still passes it to its context's draw.
        gr2d.rotate(Math.PI);
        AffineTransform transform = new AffineTransform(0, -1, 1, 0, ctx.getLmargin() + 1, ctx.getDrawHeight());
        IUnit unit = unitNode.getValue();
        IDrawContext context = null;
        // Tests run in this order, so a unit implementing several of these interfaces gets the
        // first matching context. Any other unit falls back to the linear context.
        if (unit instanceof ILogUnit) {
            context = new LogDrawContext(unit, gr2d.getFontMetrics(), yMax, yMin, textTopMargin, lateralMargin);
            gr2d.transform(transform);
        } else if (unit instanceof ITofdUnit) {
            ITofdUnit tofdNodeProvider = (ITofdUnit) unit;
            double pcs = tofdNodeProvider.getPCS();
            double td = tofdNodeProvider.getTD();
            double speed = tofdNodeProvider.getSpeed();
            context = new CaptureTofdDrawContext(pcs, td, speed, gr2d.getFontMetrics(), yMax, yMin, textTopMargin, lateralMargin, unit, false);
        } else if (unit instanceof ISectionsUnit) {
            ISectionsUnit sectionsUnit = (ISectionsUnit) unit;
            context = new CaptureSectionsDrawContext(sectionsUnit, gr2d.getFontMetrics(), yMax, yMin, textTopMargin, lateralMargin, !isDirect);
            gr2d.transform(transform);
        } else {
            context = new LinearDrawContext(unit, gr2d.getFontMetrics(), yMax, yMin, textTopMargin, lateralMargin);
            gr2d.transform(transform);
        }
        gr2d.setColor(Color.WHITE);
        context.draw(gr2d, ctx, transform, 1);
        // Restores the transform captured before the translation, then releases the copy.
        gr2d.setTransform(trOri);
        gr2d.dispose();
    }

    /**
     * Tracé du fond de l'échelle des couleurs.
     *
     * @param g23d contexte de dessin
     * @param largeur largeur
     * @param hauteur hauteur
     * @param ctx contexte graphique
     */
    private void paintScaleBackground(Graphics2D g23d, int largeur, int hauteur, CoordContext ctx) {

        Color bgColor = dimColorNode.getValue();

        Color fgColor = UiColorFactory.General.View.Scale.FOREGROUND;
        Graphics2D g2d2 = (Graphics2D) g23d.create();

        paintPolygonBackground(largeur, hauteur, ctx, bgColor, fgColor, g2d2);
        g2d2.dispose();
    }

    private void paintPolygonBackground(int width, int height, CoordContext ctx, Color bgColor, Color fgColor, Graphics2D g2d2) {
        Polygon leftShape = new Polygon();
        int x = (int) (ctx.getDrawWidth() + ctx.getRmargin() / 2.0);
        int y = 0;

        // The gradient starts 1.25 widths left of the rectangle and ends one pixel past its right
        // edge. With x = 500 and width = 40, it runs from 450 to 541, with the foreground colour
        // at 450 and the background colour reached at 450 + 0.8 × 91 ≈ 523, solid beyond that. The
        // rectangle's left edge at 500 is therefore already about two thirds of the way to the
        // background colour.
        float minMarkVerticaPosition = (float) (x - width * 1.25);
        float maxMarkVerticaPosition = x + width + 1;
        float[] markersFractions = new float[] {0f, 0.8f};
        Color[] colors = new Color[] {fgColor, bgColor};
        LinearGradientPaint leftPaint = new LinearGradientPaint(minMarkVerticaPosition, 0f
                , maxMarkVerticaPosition, 0f, markersFractions, colors);
        g2d2.setPaint(leftPaint);
        leftShape.addPoint(x, y);
        leftShape.addPoint(x, y + height);
        leftShape.addPoint(x + width, y + height);
        leftShape.addPoint(x + width, y);
        g2d2.fill(leftShape);
    }
}
