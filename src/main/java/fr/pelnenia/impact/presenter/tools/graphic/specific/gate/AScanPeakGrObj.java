/*
 * Draws the peak found in an A-scan gate as a point with a two-line label giving amplitude and
 * time of flight. Four computed nodes derive everything from the peak node: a visibility flag, the
 * point position, the label text and a label anchor. The point and label sub-objects read the same
 * position and visibility nodes, so they show, hide and move together. Each computed node
 * recomputes when a node it depends on changes. releaseResources closes all four after the
 * container's own release.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.LabelGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.PointGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.AffineTransform;

public class AScanPeakGrObj extends CaptureContainerGrObj {

    /**
     * Built once when the class loads, from the localization bundle current at that moment, as a
     * bold 12-point font shared by every instance.
     */
    private static final Font FONT = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 12);

    /**
     * Shared by the point and the label; true only when the peak is non-null, valid and the
     * visible node is true.
     */
    private final INode<Boolean> validAndVisibleNode;
    /**
     * Feeds both sub-objects: x is the time of flight, converted by the time formatter when depth
     * is set, and y is the amplitude.
     */
    private final IRONode<Point2d> pointNode;
    /**
     * Holds two entries, the formatted amplitude first and the formatted time of flight second, or
     * null when there is no valid peak.
     */
    private final IRONode<String[]> textNode;
    /**
     * Picks the label corner from the orientation of the scan transform and the sign of the
     * amplitude.
     */
    private final IRONode<Anchor> anchorNode;
    
    /**
     * Takes the peak, both formatters and the color from the gate provider and passes depth false,
     * so x stays the raw time of flight.
     */
    public AScanPeakGrObj(
            IAScanGateGrObjNodeProvider provider,
            IRONode<EnumSignalForm> signalFormNode,
            IRONode<Boolean> visibleNode) {
        this(
                provider.getPeakNode(),
                provider.getAmpUnitFormatter(),
                provider.getTofUnitFormatter(),
                provider.getColorNode(),
                signalFormNode,
                visibleNode,
                false);
    }
    
    /**
     * Same as the full constructor with depth false.
     */
    public AScanPeakGrObj(
            IRONode<IPeak> peakNode,
            IUnitFormatter ampUnitFormatter,
            IUnitFormatter tofUnitFormatter,
            IRONode<Color> colorNode,
            IRONode<EnumSignalForm> signalFormNode,
            IRONode<Boolean> visibleNode) {
        this(peakNode, ampUnitFormatter, tofUnitFormatter, colorNode, signalFormNode, visibleNode, false);
    }
    
    /**
     * With depth true, only the point's x goes through the time formatter's getDisplayed; the
     * label text still formats the raw amplitude and time of flight.
     */
    public AScanPeakGrObj(
            IRONode<IPeak> peakNode,
            IUnitFormatter ampUnitFormatter,
            IUnitFormatter tofUnitFormatter,
            IRONode<Color> colorNode,
            IRONode<EnumSignalForm> signalFormNode,
            IRONode<Boolean> visibleNode,
            boolean depth) {
        this.validAndVisibleNode = new ValidAndVisibleNode(peakNode, visibleNode);
        this.pointNode = new PointNode(peakNode, signalFormNode, tofUnitFormatter, depth);
        // TextNode reads both formatters through nodes, so the plain formatters are wrapped in
        // external nodes that hold them.
        this.textNode = new TextNode(
                peakNode,
                NodeFactory.getInstance().<IUnitFormatter>createExternalNode(ampUnitFormatter),
                NodeFactory.getInstance().<IUnitFormatter>createExternalNode(tofUnitFormatter));
        // getScanTransformNode belongs to the container; the anchor recomputes whenever that
        // transform changes.
        this.anchorNode = new AnchorNode(peakNode, getScanTransformNode());
        IRONode<Font> fontNode = NodeFactory.getInstance().<Font>createExternalNode(FONT);
        
        PointGrObj pointGrObj = new PointGrObj(
                pointNode,
                colorNode,
                validAndVisibleNode);
        addSubGrObj(pointGrObj);
        // The label is placed at the same point node, drawn in OUTLINE mode in the shared color,
        // and takes its corner from the anchor node.
        LabelGrObj labelGrObj = new LabelGrObj(
                pointNode,
                textNode,
                colorNode,
                fontNode,
                anchorNode,
                validAndVisibleNode,
                NodeFactory.getInstance().<ACaptureGrObj.DrawingMode>createExternalNode(ACaptureGrObj.DrawingMode.OUTLINE),
                NodeFactory.getInstance().getFalseConstNode());
        addSubGrObj(labelGrObj);
    }
    
    private static class ValidAndVisibleNode extends AComputeNode<Boolean> {

        private final IRONode<IPeak> peakNode;
        private final IRONode<Boolean> visibleNode;

        public ValidAndVisibleNode(
                IRONode<IPeak> peakNode,
                IRONode<Boolean> visibleNode) {
            super(Boolean.class, peakNode, visibleNode);
            this.peakNode = peakNode;
            this.visibleNode = visibleNode;
        }

        @Override
        protected Boolean computePropertyValue() {
            IPeak peak = this.peakNode.getValue();
            boolean visible = this.visibleNode.getValue();
            // The null check comes first, so isValid is never called on a missing peak.
            return peak != null && peak.isValid() && visible;
        }
        
    }
    
    /**
     * Recomputes on peak or signal form changes; the formatter and depth flag are fixed at
     * construction.
     */
    private static class PointNode extends AComputeNode<Point2d> {

        private final IRONode<IPeak> peakNode;
        private final IRONode<EnumSignalForm> signalFormNode;
        private final IUnitFormatter tofUnitFormatter;
        private final boolean depth;

        public PointNode(
                IRONode<IPeak> peakNode,
                IRONode<EnumSignalForm> signalFormNode,
                IUnitFormatter tofUnitFormatter,
                boolean depth) {
            super(Point2d.class, peakNode, signalFormNode);
            this.peakNode = peakNode;
            this.signalFormNode = signalFormNode;
            this.tofUnitFormatter = tofUnitFormatter;
            this.depth = depth;
        }

        @Override
        protected Point2d computePropertyValue() {
            IPeak peak = this.peakNode.getValue();
            // A missing time formatter gives no point even when depth is false and the formatter
            // would not be used.
            if (peak == null || !peak.isValid() || this.tofUnitFormatter == null) {
                return null;
            }
            EnumSignalForm signalForm = this.signalFormNode.getValue();
            // RECTIFIED and ENVELOPE plot the absolute amplitude and WAVE the signed one; for
            // amplitude -3 the first two give y 3, WAVE gives y -3. Any other form throws.
            switch (signalForm) {
                case RECTIFIED:
                case ENVELOPE:
                    return new Point2d(this.depth ? this.tofUnitFormatter.getDisplayed(peak.getTof()) : peak.getTof(), Math.abs(peak.getAmp()));
                case WAVE:
                    return new Point2d(this.depth ? this.tofUnitFormatter.getDisplayed(peak.getTof()) : peak.getTof(), peak.getAmp());
                default:
                    throw new UnsupportedOperationException();
            }
        }
        
    }
    
    private static class TextNode extends AComputeNode<String[]> {

        private final IRONode<IPeak> peakNode;
        private final IRONode<IUnitFormatter> ampUnitFormatterNode;
        private final IRONode<IUnitFormatter> tofUnitFormatterNode;
        
        public TextNode(
                IRONode<IPeak> peakNode,
                IRONode<IUnitFormatter> ampUnitFormatterNode,
                IRONode<IUnitFormatter> tofUnitFormatterNode) {
            // Only the peak goes to super; the formatter nodes are added as dependencies
            // afterwards so that a change of either formatter also triggers recomputation.
            super(String[].class, peakNode);
            this.peakNode = peakNode;
            this.ampUnitFormatterNode = ampUnitFormatterNode;
            this.tofUnitFormatterNode = tofUnitFormatterNode;
            addDependency(ampUnitFormatterNode);
            addDependency(tofUnitFormatterNode);
        }

        @Override
        protected String[] computePropertyValue() {
            IPeak peak = this.peakNode.getValue();
            if (peak == null || !peak.isValid()) {
                return null;
            }
            // Both formatters are read on each recompute, so the text follows the current
            // formatter values.
            IUnitFormatter ampUnitFormatter = this.ampUnitFormatterNode.getValue();
            IUnitFormatter tofUnitFormatter = this.tofUnitFormatterNode.getValue();
            return new String[]{
                ampUnitFormatter.formatWithUnit(peak.getAmp()),
                tofUnitFormatter.formatWithUnit(peak.getTof())
            };
        }
        
    }
    
    /**
     * Recomputes when the peak or the scan transform changes; null when either is missing or the
     * peak is invalid.
     */
    private static class AnchorNode extends AComputeNode<Anchor> {

        private final IRONode<IPeak> peakNode;
        private final IRONode<AffineTransform> scanTransformNode;
        
        public AnchorNode(
                IRONode<IPeak> peakNode,
                IRONode<AffineTransform> scanTransformNode) {
            super(Anchor.class, peakNode, scanTransformNode);
            this.peakNode = peakNode;
            this.scanTransformNode = scanTransformNode;
        }
        
        @Override
        protected Anchor computePropertyValue() {
            IPeak peak = this.peakNode.getValue();
            AffineTransform scanTransform = this.scanTransformNode.getValue();
            if (peak == null || !peak.isValid() || scanTransform == null) {
                return null;
            }
            // A zero amplitude counts as non-negative. With the identity transform (scaleY 1),
            // amplitude 2 gives TOP_LEFT and amplitude -2 gives BOTTOM_LEFT.
            if (scanTransform.getScaleY() > 0.5) {
                if (peak.getAmp() >= 0) {
                    return Anchor.TOP_LEFT;
                }
                return Anchor.BOTTOM_LEFT;
            }
            // A scaleY below -0.5 swaps the two corners: amplitude 2 gives BOTTOM_LEFT, amplitude
            // -2 gives TOP_LEFT.
            if (scanTransform.getScaleY() < -0.5) {
                if (peak.getAmp() >= 0) {
                    return Anchor.BOTTOM_LEFT;
                }
                return Anchor.TOP_LEFT;
            }
            // Reached only when scaleY lies between -0.5 and 0.5 inclusive; the shear term then
            // decides, and a negative amplitude moves the anchor from left to right.
            if (scanTransform.getShearY() > 0.5) {
                if (peak.getAmp() >= 0) {
                    return Anchor.BOTTOM_LEFT;
                }
                return Anchor.BOTTOM_RIGHT;
            }
            // A shearY below -0.5 mirrors the previous case: BOTTOM_RIGHT for non-negative
            // amplitudes, BOTTOM_LEFT for negative ones.
            if (scanTransform.getShearY() < -0.5) {
                if (peak.getAmp() >= 0) {
                    return Anchor.BOTTOM_RIGHT;
                }
                return Anchor.BOTTOM_LEFT;
            }
            // Neither scaleY nor shearY is beyond plus or minus 0.5, so the label gets no anchor.
            return null;
        }
        
    }
    
    @Override
    public void releaseResources() {
        super.releaseResources();
        this.validAndVisibleNode.close();
        this.pointNode.close();
        this.textNode.close();
        this.anchorNode.close();
    }
    
}
