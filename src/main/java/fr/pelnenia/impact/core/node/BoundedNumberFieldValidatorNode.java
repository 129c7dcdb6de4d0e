/*
 * Validates a numeric node against bounds that subclasses define: they supply verify, the minimum,
 * maximum and resolution, value formatting and the concrete class. getValidator exposes these as
 * an INumberValidator that delegates back to this node. getPropertyValidatorNode wraps that
 * validator in a compute node that depends on the validated node and is created on first request.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

public abstract class BoundedNumberFieldValidatorNode<N extends Number> extends AValidatorNode<N> {
    /**
     * Class given as the value type of the validator compute node.
     */
    private final Class<? extends INumberValidator<N>> type;
    /**
     * Stays null until getPropertyValidatorNode first runs, then that same node is returned on
     * every later call.
     */
    private AComputeNode<INumberValidator<N>> propertyValidatorNode;

    public BoundedNumberFieldValidatorNode(final IRONode<N> node, final IActivity activity, final Class<? extends INumberValidator<N>> type) {
        super(node, activity);
        this.type = type;
    }

    @Override
    public abstract boolean verify(final N value);

    public abstract N getMinValue();

    public abstract N getMaxValue();

    public abstract N getResolution();

    public abstract N formatValue(final Number value);

    public abstract Class<? extends N> getClassType();

    public INumberValidator<N> getValidator() {
        // Each call builds a new stateless adapter that reads the bounds from this node at every
        // call, so it reflects whatever the subclass returns at that moment.
        return new INumberValidator<N>() {
            @Override
            public boolean verify(final N value) {
                return BoundedNumberFieldValidatorNode.this.verify(value);
            }

            @Override
            public N getMinValue() {
                return BoundedNumberFieldValidatorNode.this.getMinValue();
            }

            @Override
            public N getMaxValue() {
                return BoundedNumberFieldValidatorNode.this.getMaxValue();
            }

            @Override
            public N getResolution() {
                return BoundedNumberFieldValidatorNode.this.getResolution();
            }

            @Override
            public N formatValue(final Number value) {
                return BoundedNumberFieldValidatorNode.this.formatValue(value);
            }

            @Override
            public Class<? extends N> getType() {
                return BoundedNumberFieldValidatorNode.this.getClassType();
            }
        };
    }

    public AComputeNode<INumberValidator<N>> getPropertyValidatorNode() {
        if (propertyValidatorNode == null) {
            propertyValidatorNode = new AComputeNode<INumberValidator<N>>(type) {
                {
                    // The instance initializer registers the validated node as a dependency, so
                    // the compute node is tied to that node's changes.
                    this.addDependency(BoundedNumberFieldValidatorNode.this.getNode());
                }

                @Override
                protected INumberValidator<N> computePropertyValue() {
                    return BoundedNumberFieldValidatorNode.this.getValidator();
                }
            };
        }
        return propertyValidatorNode;
    }

}
