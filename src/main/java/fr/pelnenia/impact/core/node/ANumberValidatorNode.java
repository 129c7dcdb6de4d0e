/*
 * Read-only node whose value is a number validator that the subclass builds from the current
 * values of a max, a min and a res node. One invalidation trigger watches those three nodes and
 * invalidates this node when any of them changes, so the next read calls createValidator again.
 * close detaches the trigger, and the value cannot be set.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import java.util.Collections;
import java.util.Set;

public abstract class ANumberValidatorNode<Type extends Number,
        Validator extends INumberValidator<Type> > 
        extends ANode<Validator>
        implements IActivityUpdate {

    private final IRONode<Type> maxNode;
    private final IRONode<Type> minNode;
    private final IRONode<Type> resNode;
    /**
     * Used by the trigger and by update; the ANode superclass is built with its default activity,
     * so this activity does not gate invalidate.
     */
    final IActivity activity;
    /**
     * Created lazily, and only after activity is assigned, because the trigger is built with that
     * activity.
     */
    private AMultiInvalidationTrigger invalidationTrigger;

    protected ANumberValidatorNode(final Class<Validator> validatorType, final IRONode<Type> maxNode,
            final IRONode<Type> minNode, final IRONode<Type> resNode, final IActivity activity) {
        super(validatorType);
        this.maxNode = maxNode;
        this.minNode = minNode;
        this.resNode = resNode;
        this.activity = activity;
        // All three nodes feed one trigger, and close removes the same three.
        getInvalidationTrigger().addDependencies(maxNode);
        getInvalidationTrigger().addDependencies(minNode);
        getInvalidationTrigger().addDependencies(resNode);
    }

    protected AMultiInvalidationTrigger getInvalidationTrigger() {
        if (invalidationTrigger == null) {
            invalidationTrigger = new AMultiInvalidationTrigger(activity) {
                @Override
                protected void invalidated() {
                    ANumberValidatorNode.this.invalidate();
                }
            };
        }
        return invalidationTrigger;
    }

    @Override
    public boolean isSettable() {
        return false;
    }

    protected abstract Validator createValidator(Type max, Type min, Type res);

    @Override
    protected IPropertyManager<Validator> createPropertyManager() {
        return new IPropertyManager<Validator>() {

            @Override
            public Validator getPropertyValue() {
                // No value is stored: each read builds a new validator from the three current
                // values.
                return createValidator(maxNode.getValue(), minNode.getValue(), resNode.getValue());
            }

            @Override
            public void setPropertyValue(final Validator value) {
                // Writes are refused; because isSettable is false, setValue already throws on the
                // Swing thread before reaching here.
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public void update(final IActivity activity) {
        // Unlike ANode.update, this invalidates only while the given activity is active.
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
        // Detached after super.close, using the trigger that the constructor created.
        getInvalidationTrigger().removeDependencies(maxNode);
        getInvalidationTrigger().removeDependencies(minNode);
        getInvalidationTrigger().removeDependencies(resNode);
    }

    protected IRONode<Type> getMinNode() {
        return minNode;
    }

    protected IRONode<Type> getMaxNode() {
        return maxNode;
    }

    protected IRONode<Type> getResNode() {
        return resNode;
    }
    
}
