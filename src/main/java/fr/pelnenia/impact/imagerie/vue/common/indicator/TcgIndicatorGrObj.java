/*
 * Shows DAC or TCG as indicator text when the amplitude calibration of the current RafaleNode is
 * switched on and has at least one curve. The private TextNode is given to IndicatorGrObj with the
 * TCG indicator colour and a position node holding 33. setRafaleNode swaps the
 * CalibrationAmplitudeNode that the text node reads. On each swap the text node re-registers its
 * dependencies and then invalidates. Those dependencies are the calibration node, its on flag, its
 * curves list and the display-mode node. releaseResources detaches the calibration node and closes
 * the text node.
 */
package fr.pelnenia.impact.imagerie.vue.common.indicator;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;

import java.awt.Color;

public class TcgIndicatorGrObj extends IndicatorGrObj {

    /*
     * nodes
     */
    private final TextNode textNode;

    /*
     * constructors
     */
    public TcgIndicatorGrObj() {
        this(
                new TextNode(),
                NodeFactory.getInstance()
                           .createExternalNode(UiColorFactory.General.View.Indicator.TCG),
                NodeFactory.getInstance()
                           .createExternalNode(33));
    }

    private TcgIndicatorGrObj(final TextNode textNode,
                              final IRONode<Color> colorNode,
                              final IRONode<Integer> positionNode) {
        super(textNode, colorNode, positionNode);
        this.textNode = textNode;
    }

    public void setRafaleNode(final RafaleNode rafaleNode) {
        // A null RafaleNode detaches the calibration node, which leaves the text empty.
        textNode.changeCalibAmpNode(rafaleNode != null ? rafaleNode.getCalibrationAmplitudeNode() : null);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        textNode.changeCalibAmpNode(null);
        textNode.close();
    }

    /*
     * node class
     */
    private static class TextNode extends AComputeNode<String> {

        /**
         * The wildcard type lets calibration nodes of any value type be attached. Null means no
         * text.
         */
        private CalibrationAmplitudeNode<?> calibAmpNode = null;

        public TextNode() {
            super(String.class);
        }

        public void changeCalibAmpNode(final CalibrationAmplitudeNode<?> calibAmpNode) {
            // The four nodes registered for the previous source are removed before the reference
            // changes, keeping added and removed links paired.
            if (this.calibAmpNode != null) {
                removeDependency(this.calibAmpNode);
                removeDependency(this.calibAmpNode.getOnNode());
                removeDependency(this.calibAmpNode.getDacNode().getCurvesNode());
                removeDependency(this.calibAmpNode.getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode());
            }
            this.calibAmpNode = calibAmpNode;
            if (this.calibAmpNode != null) {
                addDependency(this.calibAmpNode);
                addDependency(this.calibAmpNode.getOnNode());
                addDependency(this.calibAmpNode.getDacNode().getCurvesNode());
                addDependency(this.calibAmpNode.getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode());
            }
            invalidate();
        }

        @Override
        protected String computePropertyValue() {

            String text = "";
            // The on flag is checked for null before it is unboxed. A null or false flag gives an
            // empty string.
            if (calibAmpNode != null && calibAmpNode.getOnNode().getValue() != null && calibAmpNode.getOnNode().getValue()) {
                final CalibrationAmplitude calibAmp = calibAmpNode.getValue();
                final ListPropertyNode<Curve> curvesNode = calibAmpNode.getDacNode().getCurvesNode();
                // A missing or empty curves list also gives an empty string, even when calibration
                // is on.
                if (calibAmp != null && curvesNode != null && curvesNode.size() > 0) {

                    // Only a CalibrationAmplitudeMono whose display mode is EnumDisplayDac.DAC
                    // shows DAC. A mono calibration in any other mode, or any other
                    // CalibrationAmplitude subtype, shows TCG. Example: a non-mono calibration
                    // that is on, with two curves, shows TCG.
                    if (calibAmp instanceof CalibrationAmplitudeMono) {
                        final CalibrationAmplitudeMono calibMono = (CalibrationAmplitudeMono) calibAmp;
                        if (calibMono.getDisplayDacMode() == EnumDisplayDac.DAC) {
                            text = "DAC";
                        } else {
                            text = "TCG";
                        }
                    } else {
                        text = "TCG";
                    }
                }

            }
            return text;
        }
    }
}
