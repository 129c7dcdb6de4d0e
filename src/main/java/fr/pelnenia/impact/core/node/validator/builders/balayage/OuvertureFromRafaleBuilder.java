/*
 * Shared builder that fits into the aperture-validation logic of AOuvertureBuilder by naming which
 * transducer to use: the emission transducer of the rafale node that owns the validated node.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.AOuvertureBuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;

public class OuvertureFromRafaleBuilder extends AOuvertureBuilder {

    private static OuvertureFromRafaleBuilder singleton;

    public static OuvertureFromRafaleBuilder getSingleton() {
        if (singleton == null) {
            singleton = new OuvertureFromRafaleBuilder();
        }
        return singleton;
    }

    private OuvertureFromRafaleBuilder() {
        // singleton!
    }

    /**
     * Walks from the validated node up to its owning rafale node and returns that node's emission
     * transducer; the base class decides what is checked against it.
     */
    @Override
    protected TransducerNode getTransducerNode(IRONode<Integer> node) {
        RafaleNode rafaleNode = RootNodeUtilities.getRafaleNode(node);
        return rafaleNode.getTransducerEmissionNode();
    }
}
