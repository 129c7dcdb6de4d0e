/*
 * Context for choosing a transducer between an external and an internal node. Before the base
 * validation runs, it clears the creation version and creation date on the visualized transducer.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Contexte de choix d'un traducteur.
 *
 * @see AChoiceContext
 */
public class TransducerChoiceContext extends AChoiceContext<Transducer> {
    public TransducerChoiceContext(INode<Transducer> externalNode, INode<Transducer> internalNode) {
        super(externalNode, internalNode, Transducer.class);
    }

    /**
     * Renvoie un ImpactNode.
     *
     * @return Un ImpactNode.
     */
    public ImpactNode getImpactNode() {
        return DefaultContext.getGlobalContext().getImpactNode();
    }

    @Override
    public void validate() {
        // This runs before super.validate, so the base validation sees the cleared fields. The
        // visualized node must hold a transducer here.
        getNodeVisualized().getValue().setCreationVersion(null);
        getNodeVisualized().getValue().setCreationDate(null);

        super.validate();
    }
}
