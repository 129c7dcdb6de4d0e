/*
 * Creates validators for the first element of a compound balayage: a first element passes when,
 * starting from it, an aperture of the current width still fits within the emission transducer's
 * element count. The rafale node is found once when the validator is built, and verify then reads
 * the transducer value and the compound aperture through it at check time. An empty field or a
 * missing aperture passes. The validator also lists as dependencies the decoupage node, the
 * element-count nodes of the linear and matrix layouts and the aperture node.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.compound;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.util.ImpactTools;

class BalayageCompoundFirstElementBuilder extends ABuilder<Integer> {

    private static BalayageCompoundFirstElementBuilder singleton;

    public static BalayageCompoundFirstElementBuilder getSingleton() {
        if (singleton == null) {
            singleton = new BalayageCompoundFirstElementBuilder();
        }
        return singleton;
    }

    private BalayageCompoundFirstElementBuilder() {
        // singleton
    }

    @Override
    public IValidatorNode<Integer> create(INode<Integer> node) {
        // Resolved once here and captured by the anonymous validator, so each verify reuses this
        // rafale node rather than walking up from the node again.
        RafaleNode rafaleNode = RootNodeUtilities.getRafaleNode(node);
        AValidatorNode<Integer> val = new AValidatorNode<Integer>(node) {
            @Override
            public boolean verify(Integer value) {
                if (value == null) {
                    return true;
                }
                // The element count is recomputed on each check from the emission transducer's
                // current value.
                int nbElements = ImpactTools.computeNbElements(rafaleNode.getTransducerEmissionNode().getValue());
                Number ouvertureValue = getBalayageCompoundNode(rafaleNode).getOuvertureNode().getValue();
                // Without an aperture there is no bound to check yet.
                if (ouvertureValue == null) {
                    return true;
                }
                int ouverture = ouvertureValue.intValue();
                // The last element used is value + ouverture - 1, which must not exceed
                // nbElements: with 64 elements and an aperture of 16, first elements up to 49 pass
                // and 50 fails.
                return value <= nbElements - ouverture + 1;
            }
        };
        // Lists as dependencies the decoupage node, the linear layout's element count, the matrix
        // layout's width and length counts, and the compound aperture node that verify reads.
        val.addDependencies(getDecoupageNode(rafaleNode),
                getDecMultiLineaireNode(rafaleNode).getNbElementNode(),
                getDecMultiMatricielNode(rafaleNode).getNbEltLargeurNode(),
                getDecMultiMatricielNode(rafaleNode).getNbEltLongueurNode(),
                getBalayageCompoundNode(rafaleNode).getOuvertureNode());
        return val;
    }

    /**
     * Path from the rafale node through its calibration tirs and calibration balayage nodes to the
     * compound balayage node that holds the aperture.
     */
    private BalayageCompoundNode getBalayageCompoundNode(RafaleNode rafaleNode) {
        return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageCompoundNode();
    }

    /**
     * The decoupage node hangs off the sonde of the emission transducer; both layout getters below
     * branch from its DecMulti node.
     */
    private DecoupageNode<Decoupage> getDecoupageNode(RafaleNode rafaleNode) {
        return rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode();
    }

    private DecMultiMatricielNode getDecMultiMatricielNode(RafaleNode rafaleNode) {
        return getDecMultiNode(rafaleNode).getDecMultiMatricielNode();
    }

    private DecMultiLineaireNode getDecMultiLineaireNode(RafaleNode rafaleNode) {
        return getDecMultiNode(rafaleNode).getDecMultiLineaireNode();
    }

    private DecMultiNode<DecMulti> getDecMultiNode(RafaleNode rafaleNode) {
        return getDecoupageNode(rafaleNode).getDecMultiNode();
    }
}
