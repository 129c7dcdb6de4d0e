/*
 * Shows, as indicator text, an angle or a shot number that depends on the cursor position. The
 * colour node is built from the SHOT_ANGLE indicator colour and the position node holds 33. The
 * private TextNode is handed to IndicatorGrObj as the displayed text and is also kept here. That
 * lets setRafaleNode and setCurseurNode swap its two inputs: the BalayageNode reached through the
 * RafaleNode's calibration chain, and an integer index node. On each swap the text node
 * re-registers its dependencies and invalidates, and computePropertyValue rebuilds the string from
 * whichever scan variant is set. releaseResources detaches both inputs before closing the text
 * node.
 */
package fr.pelnenia.impact.imagerie.vue.common.indicator;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.util.ImpactTools;

import java.awt.Color;

public class ShotAngleIndicatorGrObj extends IndicatorGrObj {

    /*
     * nodes
     */
    private final TextNode textNode;

    /*
     * constructors
     */
    public ShotAngleIndicatorGrObj() {
        // Delegating to the private constructor lets one TextNode instance reach both the
        // superclass and the textNode field, since a field cannot be assigned before super runs.
        this(
                new TextNode(),
                NodeFactory.getInstance()
                           .createExternalNode(UiColorFactory.General.View.Indicator.SHOT_ANGLE),
                NodeFactory.getInstance()
                           .createExternalNode(33));
    }

    private ShotAngleIndicatorGrObj(final TextNode textNode,
                                    final IRONode<Color> colorNode,
                                    final IRONode<Integer> positionNode) {
        super(textNode, colorNode, positionNode);
        // Kept with its concrete type so the setters and releaseResources can call its change
        // methods and close.
        this.textNode = textNode;
    }

    public void setRafaleNode(final RafaleNode rafaleNode) {
        // A null RafaleNode detaches the scan source and empties the text. Otherwise the
        // BalayageNode is read from the calibration chain at the moment of the call.
        textNode.changeBalayageNode(rafaleNode != null ? rafaleNode.getCalibrationTirsNode()
                                                                   .getCalibrationBalayageNode()
                                                                   .getBalayageNode() : null);
    }

    public void setCurseurNode(final IRONode<Integer> curseurNode) {
        // The cursor node supplies the index used by every angle or shot formula. Null clears it
        // and makes the text empty.
        textNode.changeIndexNode(curseurNode);
    }

    @Override
    public void releaseResources() {
        // The superclass is released first. Both inputs are then set to null so their dependency
        // links are removed before the text node is closed.
        super.releaseResources();
        textNode.changeBalayageNode(null);
        textNode.changeIndexNode(null);
        textNode.close();
    }

    /*
     * node class
     */
    private static class TextNode extends AComputeNode<String> implements IRONode<String> {

        /**
         * Null until setCurseurNode supplies a node. While it is null, or while its value is null,
         * the computed text is empty.
         */
        private IRONode<Integer> indexNode;
        /**
         * Only the sectoriel, compound and electronique sub-nodes of this node and their parameter
         * nodes are registered as dependencies, not the BalayageNode itself.
         */
        private BalayageNode<Balayage> balayageNode;

        public TextNode() {
            super(String.class);
        }

        private void changeBalayageNode(final BalayageNode<Balayage> balayageNode) {
            // The old source's nodes are removed with the same fourteen calls used to add them, so
            // every link registered earlier is dropped before the reference changes.
            if (this.balayageNode != null) {
                removeDependency(this.balayageNode.getBalayageSectorielNode());
                removeDependency(this.balayageNode.getBalayageSectorielNode().getAngleDebutNode());
                removeDependency(this.balayageNode.getBalayageSectorielNode().getPasAngulaireNode());
                removeDependency(this.balayageNode.getBalayageCompoundNode());
                removeDependency(this.balayageNode.getBalayageCompoundNode().getAngleDebutNode());
                removeDependency(this.balayageNode.getBalayageCompoundNode().getAngleFinNode());
                removeDependency(this.balayageNode.getBalayageCompoundNode().getOuvertureNode());
                removeDependency(this.balayageNode.getBalayageCompoundNode().getPremierElementNode());
                removeDependency(this.balayageNode.getBalayageCompoundNode().getDernierElementNode());
                removeDependency(this.balayageNode.getBalayageCompoundNode().getResolutionNode());
                removeDependency(this.balayageNode.getBalayageElectroniqueNode());
                removeDependency(this.balayageNode.getBalayageElectroniqueNode().getPremierElementNode());
                removeDependency(this.balayageNode.getBalayageElectroniqueNode().getDernierElementNode());
                removeDependency(this.balayageNode.getBalayageElectroniqueNode().getPasNode());
            }
            this.balayageNode = balayageNode;
            // Both the variant nodes and their parameter nodes are registered, because
            // computePropertyValue first tests which variant value is non-null and then reads that
            // variant's parameters.
            if (this.balayageNode != null) {
                addDependency(this.balayageNode.getBalayageSectorielNode());
                addDependency(this.balayageNode.getBalayageSectorielNode().getAngleDebutNode());
                addDependency(this.balayageNode.getBalayageSectorielNode().getPasAngulaireNode());
                addDependency(this.balayageNode.getBalayageCompoundNode());
                addDependency(this.balayageNode.getBalayageCompoundNode().getAngleDebutNode());
                addDependency(this.balayageNode.getBalayageCompoundNode().getAngleFinNode());
                addDependency(this.balayageNode.getBalayageCompoundNode().getOuvertureNode());
                addDependency(this.balayageNode.getBalayageCompoundNode().getPremierElementNode());
                addDependency(this.balayageNode.getBalayageCompoundNode().getDernierElementNode());
                addDependency(this.balayageNode.getBalayageCompoundNode().getResolutionNode());
                addDependency(this.balayageNode.getBalayageElectroniqueNode());
                addDependency(this.balayageNode.getBalayageElectroniqueNode().getPremierElementNode());
                addDependency(this.balayageNode.getBalayageElectroniqueNode().getDernierElementNode());
                addDependency(this.balayageNode.getBalayageElectroniqueNode().getPasNode());
            }
            // Invalidating on every call, including a call with null, makes the text be recomputed
            // against the new source.
            invalidate();
        }

        /**
         * The link to the old index node is dropped first. Passing null leaves no index, so the
         * text becomes empty.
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
            // No index value or no scan node gives an empty string. After that, sectoriel wins
            // over compound and compound over electronique, so only the first non-null variant is
            // shown.
            if (indexNode == null || indexNode.getValue() == null)
                return text;
            else if (balayageNode == null)
                return text;
            else if (balayageNode.getBalayageSectorielNode().getValue() != null) {
                final BalayageSectoriel balayage = balayageNode.getBalayageSectorielNode().getValue();
                final int index = indexNode.getValue();
                if (balayage != null) {
                    // Example: angleDebut 10, pasAngulaire 0.5 and index 4 give 10 + 4 × 0.5 =
                    // 12.0, displayed as ANGLE = 12.0°.
                    final double angle = balayage.getAngleDebut() + (index * balayage.getPasAngulaire());
                    text = String.format("ANGLE = %.1f\u00B0", angle);
                }
            } else if (balayageNode.getBalayageCompoundNode().getValue() != null) {
                final BalayageCompound balayage = balayageNode.getBalayageCompoundNode().getValue();
                final int index = indexNode.getValue();
                if (balayage != null) {
                    // The step comes from ImpactTools.computeAngleStep on the BalayageCompound
                    // rather than from a getter. The same start-plus-index-times-step formula is
                    // then applied.
                    final double pasAngulaire = ImpactTools.computeAngleStep(balayage);
                    final double angle = balayage.getAngleDebut() + (index * pasAngulaire);
                    text = String.format("ANGLE = %.1f\u00B0", angle);
                }
            } else if (balayageNode.getBalayageElectroniqueNode().getValue() != null) {
                final BalayageElectronique balayage = balayageNode.getBalayageElectroniqueNode().getValue();
                final int index = indexNode.getValue();
                if (balayage != null) {
                    // This variant yields an element number rather than an angle. Example:
                    // premierElement 1, pas 2 and index 3 give 1 + 3 × 2 = 7, shown as SHOT = 7.
                    final int shot = (int) (balayage.getPremierElement() + (index * balayage.getPas()));
                    text = String.format("SHOT = %d", shot);
                }
            }

            // If all three variant values are null, the initial empty string is returned.
            return text;
        }
    }
}
