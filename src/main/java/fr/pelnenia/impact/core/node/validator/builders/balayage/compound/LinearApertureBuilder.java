/*
 * Builds validators for the aperture of a compound balayage: a non-null aperture passes only when
 * it is at least 1 and strictly below the element count of the rafale's emission transducer. The
 * transducer is looked up from the validated node at each check through the overridable
 * getTransducerNode, which the private helpers also use to reach the decoupage and layout nodes
 * listed as dependencies.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.compound;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.util.ImpactTools;

public class LinearApertureBuilder extends ABuilder<Integer> {

    private static LinearApertureBuilder singleton;

    public static LinearApertureBuilder getSingleton() {
        if (singleton == null) {
            singleton = new LinearApertureBuilder();
        }
        return singleton;
    }

    @Override
    public final IValidatorNode<Integer> create(INode<Integer> node) {
        AValidatorNode<Integer> val = new AValidatorNode<Integer>(node) {
            @Override
            public boolean verify(Integer value) {
                if (value == null) {
                    return true;
                }
                // Resolved on each check from the captured node, not once at creation.
                TransducerNode transducerNode = getTransducerNode(node);
                int nbElements = ImpactTools.computeNbElements(transducerNode.getValue());
                // The upper bound is strict: with 64 elements, apertures 1 to 63 pass, while 0 and
                // 64 fail.
                return (value > 0) && (value < nbElements);
            }
        };
        // Lists as dependencies the decoupage node and the element-count nodes of the linear and
        // matrix layouts; unlike the first-element check, no aperture or first-element node is
        // listed.
        val.addDependencies(getDecoupageNode(node),
                getDecMultiLineaireNode(node).getNbElementNode(),
                getDecMultiMatricielNode(node).getNbEltLargeurNode(),
                getDecMultiMatricielNode(node).getNbEltLongueurNode());
        return val;
    }

    /**
     * Protected and non-final, so a subclass can point the check at another transducer; the
     * dependency helpers below route through it too.
     */
    protected TransducerNode getTransducerNode(IRONode<Integer> node) {
        RafaleNode rafaleNode = RootNodeUtilities.getRafaleNode(node);
        return rafaleNode.getTransducerEmissionNode();
    }

    private DecoupageNode<Decoupage> getDecoupageNode(IRONode<Integer> node) {
        return getTransducerNode(node).getSondeNode().getDecoupageNode();
    }

    private DecMultiMatricielNode getDecMultiMatricielNode(IRONode<Integer> node) {
        return getDecMultiNode(node).getDecMultiMatricielNode();
    }

    private DecMultiLineaireNode getDecMultiLineaireNode(IRONode<Integer> node) {
        return getDecMultiNode(node).getDecMultiLineaireNode();
    }

    private DecMultiNode<DecMulti> getDecMultiNode(IRONode<Integer> node) {
        return getDecoupageNode(node).getDecMultiNode();
    }
}
