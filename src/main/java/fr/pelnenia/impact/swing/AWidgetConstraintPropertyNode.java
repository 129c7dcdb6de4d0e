package fr.pelnenia.impact.swing;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

/**
 * Cette propriété permet de calculer puis de fournir l'évolution des valeurs de contraintes associées à des système de représentations.
 */
abstract public class AWidgetConstraintPropertyNode extends AComputeNode<Boolean> {

    /**
     * Uses the always-true activity, so the node is computed without any activity condition of its
     * own.
     */
    public AWidgetConstraintPropertyNode(IRONode<?>... dependencyNode) {
        this(TrueActivity.get(), dependencyNode);
    }

    /**
     * The value type is fixed to Boolean; subclasses only choose the activity and the nodes they
     * depend on.
     */
    public AWidgetConstraintPropertyNode(IActivity activity, IRONode<?>... dependencyNode) {
        super(Boolean.class, activity, dependencyNode);
    }
}
