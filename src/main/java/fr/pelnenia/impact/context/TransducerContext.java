/*
 * Edit context for a transducer node, relying entirely on AImpactContext with the Transducer type.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Contexte d'édition d'un traducteur.
 */
public class TransducerContext extends AImpactContext<Transducer> {
    public TransducerContext(TransducerNode transducerNode) {
        super(transducerNode, Transducer.class);
    }
}
