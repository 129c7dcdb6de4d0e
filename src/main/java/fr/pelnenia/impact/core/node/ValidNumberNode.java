package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import java.util.Collections;
import java.util.Set;

/**
 * Le {@link ValidNumberNode} effectue la transmission des valeurs numériques entre deux noeuds. Il effectue également un controle de validité du nombre.
 * <p>
 * Si le validateur change, le nombre est reformaté par le nouveau validateur.
 * 
 * @param <N> le type d'objet numérique
 */
public class ValidNumberNode<N extends Number> extends ANode<N> implements INumberNode<N>, IActivityUpdate {

    /** le noeud de référence */
    private final INode<N> refNode;

    /** le noeud du validateur */
    private final IRONode<? extends INumberValidator<N>> validatorNode;

    /** le déclencheur de valeur */
    private final AMultiInvalidationTrigger valueTrigger;

    /** le déclencheur de validateur */
    private final AMultiInvalidationTrigger validatorTrigger;

    /**
     * Constructeur de la classe.
     * 
     * @param refNode le noeud de référence
     * @param validatorNode le noeud du validateur
     */
    public ValidNumberNode(final INode<N> refNode, final IRONode<? extends INumberValidator<N>> validatorNode) {
        // With no activity given, the node uses TrueActivity.
        this(refNode, validatorNode, TrueActivity.get());
    }

    /**
     * Constructeur de la classe.
     * 
     * @param refNode le noeud de référence
     * @param validatorNode le noeud du validateur
     * @param activity l'activité à laquelle est affiliée le noeud
     */
    public ValidNumberNode(final INode<N> refNode, final IRONode<? extends INumberValidator<N>> validatorNode, final IActivity activity) {
        super(refNode.getType(), activity);
        this.refNode = refNode;
        this.validatorNode = validatorNode;
        valueTrigger = new AMultiInvalidationTrigger(activity) {

            @Override
            protected void invalidated() {
                // A change of the reference value only invalidates this node.
                ValidNumberNode.this.invalidate();
            }
        };
        validatorTrigger = new AMultiInvalidationTrigger(activity) {

            @Override
            protected void invalidated() {
                // A change of validator rewrites the reference value through the new validator
                // instead of just invalidating.
                ValidNumberNode.this.formatValue();
            }
        };
        this.valueTrigger.addDependencies(refNode);
        this.validatorTrigger.addDependencies(validatorNode);
    }

    @Override
    public INumberValidator<N> getDefaultValidator() {
        return validatorNode.getValue();
    }

    @Override
    protected IValidatorNode<N> createDefaultValidatorNode() {
        return new AValidatorNode<N>(this) {

            {
                addDependency(ValidNumberNode.this.validatorNode);
            }

            @Override
            public boolean verify(final N value) {
                // The validator node must never hold null here.
                return ValidNumberNode.this.validatorNode.getValue().verify(value);
            }
        };
    }

    /**
     * Reformate la valeur du noeud de référence avec le validateur courant.
     */
    private void formatValue() {
        // A null value is left unformatted.
        if (refNode.getValue() != null) {
            refNode.setValue(getDefaultValidator().formatValue(refNode.getValue()));
        }
    }

    @Override
    protected IPropertyManager<N> createPropertyManager() {
        return new IPropertyManager<N>() {

            @Override
            public N getPropertyValue() {
                return refNode.getValue();
            }

            @Override
            public void setPropertyValue(final N value) {
                // Values are formatted by the current validator before being written, so the
                // reference node only ever receives formatted values.
                refNode.setValue(validatorNode.getValue().formatValue(value));
            }
        };
    }

    @Override
    public void update(final IActivity activity) {
        // Invalidation happens only when the activity becomes active.
        if (activity.isActive()) {
            invalidate();
        }
    }

    @Override
    public Set<IActivityUpdate> getChildUpdate() {
        return Collections.emptySet();
    }

    @Override
    public void close() {
        super.close();
        valueTrigger.removeDependencies(refNode);
        validatorTrigger.removeDependencies(validatorNode);
    }

}
