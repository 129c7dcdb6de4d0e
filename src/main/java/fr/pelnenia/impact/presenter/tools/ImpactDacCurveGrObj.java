/*
 * Draws a DAC curve over a signal view as a polyline that is rebuilt on every draw from the first
 * DAC curve of the rafale's mono amplitude calibration, clipped to the window from start to start
 * plus range. A trigger watching the start, range, DAC curves and visibility nodes calls
 * notifyUpdate so the view repaints, and the style setters do the same. getPoints turns the curve
 * into peaks and then into points, and drawDacCurve plots their absolute amplitudes above the axis
 * or mirrored below it, depending on the signal form.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeMonoNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.presenter.calibration.calibamp.AlgoDACCurve;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class ImpactDacCurveGrObj extends ACaptureGrObj {

    /**
     * Calls notifyUpdate whenever any node registered in the constructor is invalidated.
     */
    private final AMultiInvalidationTrigger trigger;
    private final RafaleNode rafaleNode;
    private final IRONode<Double> startNode;
    private final IRONode<Double> rangeNode;
    private final IRONode<EnumSignalForm> signalFormNode;
    private final IRONode<Boolean> visibleNode;
    private Color color = UiColorFactory.General.View.Indicator.TCG;
    private Stroke lineStroke = new BasicStroke(1.0f);
    private Font fontLabel = new Font("Eurostile", Font.BOLD, 11);
    private final IIbstViewContext viewCtx;

    public ImpactDacCurveGrObj(IIbstViewContext viewCtx, RafaleNode rafaleNode, IRONode<Double> startNode, IRONode<Double> rangeNode,
                               IRONode<EnumSignalForm> signalFormNode, IRONode<Boolean> visibleNode) {
        this.rafaleNode = rafaleNode;
        this.startNode = startNode;
        this.rangeNode = rangeNode;
        this.viewCtx = viewCtx;
        this.signalFormNode = signalFormNode;
        this.visibleNode = visibleNode;
        this.trigger = new AMultiInvalidationTrigger() {
            @Override
            protected void invalidated() {
                ImpactDacCurveGrObj.this.notifyUpdate();
            }
        };
        // Only these four nodes cause a repaint; the signal form, calibration-on and display-mode
        // nodes read while drawing are not registered here.
        trigger.addDependency(startNode);
        trigger.addDependency(rangeNode);
        trigger.addDependency(rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getDacNode().getCurvesNode());
        trigger.addDependency(visibleNode);

    }

    /**
     * Each style setter stores the value and calls notifyUpdate so the next draw uses it.
     */
    public void setColor(Color color) {
        this.color = color;
        notifyUpdate();
    }
    public void setStroke(Stroke stroke) {
        this.lineStroke = stroke;
        notifyUpdate();
    }

    public void setFontLabel(Font font) {
        this.fontLabel = font;
        notifyUpdate();
    }

    /**
     * Returns an empty list unless calibration is on, the DAC node's curve has at least one point
     * and the display mode is DAC; otherwise it returns a start point, one point per peak (time of
     * flight, amplitude) and a closing point at end.
     */
    private List<Point2d> getPoints() {
        List<Point2d> points = new ArrayList<>();
        // seuil is treated as a percentage of the reference amplitude, e.g. seuil 50 with ref 200
        // passes 100 to toRelativeAmpDb below.
        double seuil = DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue();
        double start = startNode.getValue();
        double end = startNode.getValue() + rangeNode.getValue();
        CalibrationAmplitudeMonoNode caMonoNode = rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode();
        if (caMonoNode.getOnNode().getValue() && caMonoNode.getDacNode().getValue().getCurve().size() > 0 && caMonoNode.getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC) {
            Curve c = rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getDacNode().getCurvesNode().get(0);
            // A fresh list node is made on each call and filled by curveToPeaks, so no peaks carry
            // over between draws.
            ListPropertyNode<IPeak> peaks = NodeFactory.getInstance().createListNode(new ObservableListCore(), IPeak.class);
            double ref  = viewCtx.getAmpRefNode().getValue();
            double refDb = ImpactTools.toRelativeAmpDb(ref,ref * (seuil/100.0));
            AlgoDACCurve.get().curveToPeaks(c, peaks, seuil, ref,start,end);
            // Holds the amplitude of the last peak so the closing point continues at that level;
            // if no peaks were produced it stays 0.0.
            double amp = 0.0;
            // The first point sits at start, at the absolute amplitude converted back from refDb.
            points.add(new Point2d(start, ImpactTools.toAbsoluteAmp(ref,refDb)));
            for(int i = 0; i < peaks.size(); i++) {
                Point2d p = new Point2d(peaks.get(i).getTof(),peaks.get(i).getAmp());
                amp =  peaks.get(i).getAmp();
                points.add(p);
            }

            points.add(new Point2d(end, amp));
        }
        return points;
    }

    /**
     * Draws nothing when there is no coordinate context or the visible node is false; WAVE is
     * drawn below the axis and every other signal form above it.
     */
    @Override
    public void draw(Graphics2D g, CoordContext ctx) {
        if (ctx != null && visibleNode.getValue()) {
            List<Point2d> points = getPoints();
            if (signalFormNode.getValue() == EnumSignalForm.WAVE) {
                drawDacCurve(g, ctx, points, false);
            } else {
                drawDacCurve(g, ctx, points, true);
                return;
            }
        }
    }


    /**
     * The display mode is checked again here, so the curve is skipped whenever it is not DAC even
     * if points were passed in.
     */
    private void drawDacCurve(Graphics2D g, CoordContext ctx, List<Point2d> points, boolean upper) {
        if (rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC) {
            if (points != null && points.size() > 0){
                // Works on a copy of the graphics so the colour, stroke and font set here do not
                // leak to other painters; the copy is disposed after drawing.
                Graphics2D g2d = (Graphics2D) g.create();
                g2d.setColor(color);
                g2d.setStroke(lineStroke);
                g2d.setFont(fontLabel);
                AffineTransform transform = ctx.getUser2DrawTransform();
                GeneralPath gp = new GeneralPath();
                if (upper) {
                    // Points are built in user coordinates; upper draws |y| and otherwise -|y|, so
                    // an amplitude of -30 becomes 30 above the axis or -30 below it, and each
                    // later point adds a straight segment.
                    gp.moveTo(points.get(0).getX(), Math.abs(points.get(0).getY()));
                } else {
                    gp.moveTo(points.get(0).getX(), -Math.abs(points.get(0).getY()));
                }
                for (int i = 1; i < getPoints().size(); i++) {
                    if (upper) {
                        gp.lineTo(points.get(i).getX(), Math.abs(points.get(i).getY()));
                    } else {
                        gp.lineTo(points.get(i).getX(), -Math.abs(points.get(i).getY()));
                    }
                }
                // The path itself is transformed into drawing coordinates rather than the
                // Graphics, so the stroke width is not scaled with the view.
                gp.transform(transform);
                g2d.draw(gp);
                g2d.dispose();
            }
        }
    }

}
