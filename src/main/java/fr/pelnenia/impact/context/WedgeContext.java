package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.uimodel.Sabot;

/**
 * Contexte d'édition d'un sabot.
 */
public class WedgeContext extends AImpactContext<Sabot> {

    // Constructeur
    /**
     * Constructeur.
     *
     * @param sabotNode Le {@link SabotNode} à éditer.
     */
    public WedgeContext(SabotNode sabotNode) {
        // The base context gets the Sabot class to type the edited node.
        super(sabotNode, Sabot.class);
    }
}
