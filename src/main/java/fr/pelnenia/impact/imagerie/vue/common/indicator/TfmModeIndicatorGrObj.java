/*
 * Shows a mode label for the FTP part of the current scan, built by FTPTools.getTextMode.
 * setRafaleNode attaches the BalayageNode from the RafaleNode's calibration chain to the private
 * TextNode. It also replaces the indicator colour with an OverlayColorNode tied to the salvo
 * palette entry at the RafaleNode's property index. The text node re-registers its dependencies
 * and invalidates on each swap. releaseResources detaches the scan node and closes the text node.
 */
package fr.pelnenia.impact.imagerie.vue.common.indicator;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.vue.view2d.OverlayColorNode;
import fr.pelnenia.impact.util.FTPTools;

import java.awt.Color;

public class TfmModeIndicatorGrObj extends IndicatorGrObj {

    /*
     * nodes
     */
    private final TextNode textNode;

    /*
     * constructors
     */
    public TfmModeIndicatorGrObj() {
        this(
                new TextNode(),
                NodeFactory.getInstance()
                           .createExternalNode(UiColorFactory.General.View.Indicator.FTP),
                NodeFactory.getInstance()
                           .createExternalNode(33));
    }

    private TfmModeIndicatorGrObj(final TextNode textNode,
                                  final IRONode<Color> colorNode,
                                  final IRONode<Integer> positionNode) {
        super(textNode, colorNode, positionNode);
        this.textNode = textNode;
    }

    public void setRafaleNode(final RafaleNode rafaleNode) {
        // A null RafaleNode detaches the scan node and empties the text. The colour is changed
        // only in the branch below, so the last colour node set stays in use.
        textNode.changeBalayageNode(rafaleNode != null ? rafaleNode.getCalibrationTirsNode()
                                                                   .getCalibrationBalayageNode()
                                                                   .getBalayageNode() : null);
        if (rafaleNode != null) {
            // The property index is unboxed to int and used as the position in the global
            // context's salvo palette map.
            final int salvoId = rafaleNode.getPropertyIndexNode()
                                          .getValue();
            // A new OverlayColorNode is created and set on every call with a non-null RafaleNode.
            setColorNode(new OverlayColorNode(
                    DefaultContext.getGlobalContext()
                                  .getImpactNode()
                                  .getApplicationNode()
                                  .getFamilleAppNode()
                                  .getLayoutAcquisitionNode()
                                  .getSalvoPaletteMapNode()
                                  .getElementNodeAt(salvoId)
                                  .getAmpColorMapNode()
                                  .getOverlayColorNode()));
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        textNode.changeBalayageNode(null);
        textNode.close();
    }

    /*
     * node class
     */
    private static class TextNode extends AComputeNode<String> {

        private BalayageNode<?> balayageNode = null;

        public TextNode() {
            super(String.class);
        }

        public void changeBalayageNode(final BalayageNode<?> balayageNode) {
            // The three nodes taken from the previous source are removed first, so the links match
            // the current source.
            if (this.balayageNode != null) {
                removeDependency(this.balayageNode);
                removeDependency(this.balayageNode.getFTPNode());
                removeDependency(this.balayageNode.getFTPNode().getModeNode());
            }
            this.balayageNode = balayageNode;
            if (this.balayageNode != null) {
                addDependency(this.balayageNode);
                addDependency(this.balayageNode.getFTPNode());
                addDependency(this.balayageNode.getFTPNode().getModeNode());
            }
            invalidate();
        }

        @Override
        protected String computePropertyValue() {

            String text = "";
            // Text is produced only when the scan node, its FTP value and the FTP mode value are
            // all non-null. The whole FTP value is passed to FTPTools.getTextMode with true as the
            // second argument.
            if (balayageNode != null && balayageNode.getFTPNode().getValue() != null
                && balayageNode.getFTPNode().getModeNode().getValue() != null)
                text = FTPTools.getTextMode(balayageNode.getFTPNode().getValue(), true);
            return text;
        }
    }
}
