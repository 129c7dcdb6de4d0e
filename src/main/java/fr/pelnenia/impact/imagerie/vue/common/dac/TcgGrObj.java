/*
 * Draws a DAC curve taken from a DacCurve node over a plot: a polyline through all points, then a
 * filled square and an optional gain label for each point in the visible span. getRawAmp maps
 * gains in dB to the vertical user axis, scaled to a fraction of the axis maximum set by
 * coeffAmpMax. The user-to-draw transform of the coordinate context then moves them to drawing
 * space. Each setter stores a style value and calls notifyUpdate so the object is redrawn.
 */
package fr.pelnenia.impact.imagerie.vue.common.dac;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.us.common.dac.data.DacCurve;
import fr.pelnenia.civavisu.us.common.dac.data.DacCurve.DacPoint;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.text.DecimalFormat;
import java.util.List;

public class TcgGrObj extends ACaptureGrObj {

    private final IRONode<DacCurve> dacNode;
    private final DecimalFormat format = new DecimalFormat("#.#");

    private Color color = UiColorFactory.General.View.Indicator.TCG;
    private Stroke lineStroke = new BasicStroke(3f);
    private Font fontLabel = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 11);
    private int pointSize = 7;
    private boolean enableLabel = true;
    private double coeffAmpMax = 0.8;


    public TcgGrObj(IRONode<DacCurve> dacNode) {
        super();
        this.dacNode = dacNode;
        addDependency(dacNode);
    }

    public void setColor(Color color) {
        this.color = color;
        notifyUpdate();
    }

    public void setStroke(Stroke stroke) {
        this.lineStroke = stroke;
        notifyUpdate();
    }

    public void setEnableLabel(boolean enableLabel) {
        this.enableLabel = enableLabel;
        notifyUpdate();
    }

    /**
     * Clamps to the range 0 to 1, e.g. 1.5 becomes 1 and -0.2 becomes 0; Double.compare orders NaN
     * above every number, so NaN becomes 1.
     */
    public void setCoeffAmpMax(double coeff) {
        this.coeffAmpMax = coeff;
        if (Double.compare(coeffAmpMax, 0d) < 0) {
            coeffAmpMax = 0d;
        }
        if (Double.compare(coeffAmpMax, 1d) > 0) {
            coeffAmpMax = 1d;
        }
        notifyUpdate();
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
        notifyUpdate();
    }

    public void setFontLabel(Font font) {
        this.fontLabel = font;
        notifyUpdate();
    }

    @Override
    public void draw(Graphics2D g, CoordContext coordContext) {

        if (coordContext == null || dacNode == null) {
            return;
        }
        List<DacPoint> curve = dacNode.getValue().getPoints();
        if (curve == null || curve.size() <= 0) {
            return;
        }

        // Drawing on a copy keeps the color, stroke, font and hints set here off the caller's
        // Graphics2D; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setColor(color);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setStroke(lineStroke);
        g2d.setFont(fontLabel);
        AffineTransform transform = coordContext.getUser2DrawTransform();

        // The full height of the curve is the coefficient times the top of the user Y range, e.g.
        // 0.8 of 100 gives 80.
        double ampMax = coeffAmpMax * coordContext.getUserBounds().getDirect().getYmax();

        final double width = coordContext.getDrawWidth();
        final double height = coordContext.getDrawHeight();

        GeneralPath gp = new GeneralPath();
        gp.moveTo(curve.get(0).getTOF(), getRawAmp(curve.get(0).getGain(), ampMax));
        for (int i = 1; i < curve.size(); i++) {
            gp.lineTo(curve.get(i).getTOF(), getRawAmp(curve.get(i).getGain(), ampMax));
        }
        // The path is built in user coordinates and transformed once as a whole.
        gp.transform(transform);
        g2d.draw(gp);

        // Plage des points visibles dans la zone de dessin
        int min = 0;
        // The loop leaves min at the last point at or before the leading edge of the draw area and
        // max at the first point past the far edge, checked on X when horizontal and on Y
        // otherwise.
        int max = curve.size();
        for (int i = 0; i < curve.size(); i++) {
            DacPoint point = curve.get(i);
            Point2d pt2d = new Point2d(point.getTOF(), getRawAmp(point.getGain(), ampMax));
            pt2d = pt2d.getTransformed(transform);

            if ((pt2d.getX() <= 0 && isHorizontal(coordContext)) || (pt2d.getY() <= 0 && !isHorizontal(coordContext))) {
                min = i;
            }
            if ((pt2d.getX() > width && isHorizontal(coordContext)) || (pt2d.getY() > height && !isHorizontal(coordContext))) {
                max = i;
                break;
            }
        }

        // The first point past the edge is drawn as well; when no point passed it, max already
        // equals the size and is left alone. E.g. 10 points with index 2 before the edge and index
        // 7 past it draw indices 2 to 7.
        if (max + 1 <= curve.size()) {
            max += 1;
        }
        for (int i = min; i < max; i++) {
            DacPoint point = curve.get(i);
            Point2d pt2d = new Point2d(point.getTOF(), getRawAmp(point.getGain(), ampMax));
            pt2d = pt2d.getTransformed(transform);
            g2d.fillRect((int) pt2d.getX() - pointSize / 2, (int) pt2d.getY() - pointSize / 2, pointSize, pointSize);
            if (enableLabel) {
                FontMetrics metrics = g2d.getFontMetrics();
                String label = format.format(point.getGain()) + " dB";
                int stringWidth = metrics.stringWidth(label);
                // Labels are centred on the point, then clamped horizontally so they stay inside
                // the draw width.
                int x = (int) pt2d.getX() - stringWidth / 2;
                if (x < 0) {
                    x = 0;
                }
                if (x + stringWidth > (int) coordContext.getDrawWidth()) {
                    x = (int) coordContext.getDrawWidth() - stringWidth;
                }
                // The baseline sits 4 pixels above the square; when the text would rise above the
                // top edge it is moved to a fixed baseline just below the top.
                int y = (int) pt2d.getY() - pointSize / 2 - 4;
                int stringHeight = metrics.getHeight();
                if (y - stringHeight < 0) {
                    y = pointSize / 2 + stringHeight + 4;
                } else if (!isHorizontal(coordContext) && (y - stringWidth) > (int) coordContext.getDrawHeight()) {
                    y = (int) coordContext.getDrawHeight() - stringHeight;
                }
                g2d.drawString(label, x, y);
            }
        }

        g2d.dispose();
    }

    /**
     * Maps a gain in dB to a height of ampMax times one minus 10 to the power of minus gain over
     * 20. With ampMax 80, 0 dB gives 0, 6 dB about 39.9 and 20 dB gives 72; higher gains approach
     * ampMax and negative gains go below 0.
     */
    private double getRawAmp(double gainDb, double ampMax) {
        return ampMax - (ampMax * Math.pow(10, -gainDb / 20));
    }

    /**
     * Counts as horizontal unless both the X and the Y scale of the local transform are zero.
     */
    protected boolean isHorizontal(CoordContext coordContext) {
        return !(coordContext.getLocalTransform().getScaleX() == 0) || !(coordContext.getLocalTransform().getScaleY() == 0);
    }
}
