/*
 * Builds validators for integer values that must lie between 1 and the element count of a
 * transducer that each subclass locates. create wraps the node in a validator whose verify reads
 * the transducer value on every check, and registers the probe's decoupage node plus the linear
 * and matrix element-count nodes as dependencies, so the check follows changes to them. Subclasses
 * only supply getTransducerNode.
 */
package fr.pelnenia.impact.core.node.validator.builders;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.util.ImpactTools;

public abstract class AOuvertureBuilder extends ABuilder<Integer> {


    @Override
    public final IValidatorNode<Integer> create(INode<Integer> node) {
        AValidatorNode<Integer> val = new AValidatorNode<Integer>(node) {
            @Override
            public boolean verify(Integer value) {
                // A null value and a null transducer value both count as valid, since there is
                // nothing to compare.
                if (value == null) {
                    return true;
                }

                if (AOuvertureBuilder.this.getTransducerNode(node).getValue() == null) {
                    return true;
                }

                final int nbElements = ImpactTools.computeNbElements(AOuvertureBuilder.this.getTransducerNode(node).getValue());

                // Example: with nbElements 16, a value of 0 is rejected, 16 is accepted and 17 is
                // rejected.
                return value > 0 && value <= nbElements;
            }
        };

        // The dependency nodes are resolved once, at creation, along the path transducer, sonde,
        // decoupage, decMulti.
        val.addDependencies(getDecoupageNode(node), getDecMultiLineaireNode(node).getNbElementNode(), getDecMultiMatricielNode(node).getNbEltLargeurNode(), getDecMultiMatricielNode(node).getNbEltLongueurNode());

        return val;
    }


    /**
     * Subclasses must return a non-null node, because both create and verify call methods on the
     * result.
     */
    protected abstract TransducerNode getTransducerNode(IRONode<Integer> node);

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
