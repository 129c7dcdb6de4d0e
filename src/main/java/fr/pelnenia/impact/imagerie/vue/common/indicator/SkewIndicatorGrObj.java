/*
 * Shows a skew angle for the current cursor index, with the SKEW indicator colour and a position
 * node holding 17. setRafaleNode follows the RafaleNode's calibration chain down to the
 * DesorientationNode of the sectoriel scan, and setCurseurNode supplies the index. Both are
 * forwarded to the private TextNode that the superclass displays. That node re-registers its
 * dependencies and invalidates on each change, then computes the start angle plus index times
 * angular step. releaseResources detaches both inputs and then closes the text node.
 */
package fr.pelnenia.impact.imagerie.vue.common.indicator;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DesorientationNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.uimodel.Desorientation;

import java.awt.Color;

public class SkewIndicatorGrObj extends IndicatorGrObj {

    /*
     * nodes
     */
    private final TextNode textNode;

    /*
     * constructors
     */
    public SkewIndicatorGrObj() {
        // Delegation lets the same TextNode instance reach both super and the textNode field.
        this(
                new TextNode(),
                NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.Indicator.SKEW),
                NodeFactory.getInstance().createExternalNode(17));
    }

    private SkewIndicatorGrObj(final TextNode textNode,
                               final IRONode<Color> colorNode,
                               final IRONode<Integer> positionNode) {
        super(textNode, colorNode, positionNode);
        this.textNode = textNode;
    }

    public void setRafaleNode(final RafaleNode rafaleNode) {
        // Only the sectoriel branch of the scan is followed, so the skew text reads that
        // sub-node's DesorientationNode. A null RafaleNode detaches it.
        textNode.changeDesorientationNode(rafaleNode != null ? rafaleNode.getCalibrationTirsNode()
                                                                         .getCalibrationBalayageNode()
                                                                         .getBalayageNode()
                                                                         .getBalayageSectorielNode()
                                                                         .getDesorientationNode()
                                                             : null);
    }

    public void setCurseurNode(final IRONode<Integer> curseurNode) {
        textNode.changeIndexNode(curseurNode);
    }

    @Override
    public void releaseResources() {
        // The superclass is released first. The two inputs are then set to null to remove their
        // dependency links, and only after that is the text node closed.
        super.releaseResources();
        textNode.changeDesorientationNode(null);
        textNode.changeIndexNode(null);
        textNode.close();
    }

    /*
     * node class
     */
    private static class TextNode extends AComputeNode<String> {

        private IRONode<Integer> indexNode;
        private DesorientationNode desorientationNode;

        public TextNode() {
            super(String.class);
        }

        private void changeDesorientationNode(final DesorientationNode desorientationNode) {
            // The three nodes added below are removed from the previous source first, so the
            // registered dependencies always match the current source.
            if (this.desorientationNode != null) {
                removeDependency(this.desorientationNode);
                removeDependency(this.desorientationNode.getAngleDebutNode());
                removeDependency(this.desorientationNode.getPasAngulaireNode());
            }
            this.desorientationNode = desorientationNode;
            if (this.desorientationNode != null) {
                addDependency(this.desorientationNode);
                addDependency(this.desorientationNode.getAngleDebutNode());
                addDependency(this.desorientationNode.getPasAngulaireNode());
            }
            // Invalidating after the swap, including a swap to null, makes the text be recomputed.
            invalidate();
        }

        /**
         * Null clears the index, which makes the computed text empty.
         */
        private void changeIndexNode(final IRONode<Integer> indexNode) {
            if (this.indexNode != null) {
                removeDependency(this.indexNode);
            }
            if (indexNode != null) {

                this.indexNode = indexNode;
                addDependency(this.indexNode);
            }
            else
                this.indexNode = null;
            invalidate();
        }

        @Override
        protected String computePropertyValue() {
            String text = "";
            // Both input nodes and both their values must be present; otherwise the empty string
            // is returned.
            if (desorientationNode != null && indexNode != null) {
                final Desorientation desorientation = desorientationNode.getValue();
                final Integer index = indexNode.getValue();
                if (desorientation != null && index != null) {
                    // The index value is unboxed here only once it is known to be non-null.
                    // Example: start 10, step 2, index 3 gives SKEW = 16.0 degrees.
                    final double skew = desorientation.getAngleDebut() + (index * desorientation.getPasAngulaire());
                    text = String.format("SKEW = %.1f\u00B0", skew);
                }
            }

            return text;
        }
    }
}
