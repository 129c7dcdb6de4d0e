/*
 * Exposes a node of type T derived from a source node of type S through a converter held in
 * another node. Reads convert the source forward, writes convert back into the source, and
 * transactions are forwarded to the source. Validation reverse-converts a candidate value and asks
 * the source's validator. The source and converter nodes become dependencies at construction and
 * are removed on close.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.converter.IConverterWithNullSource;
import fr.pelnenia.impact.core.converter.IConverterWithNullTarget;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.TrueActivity;

import java.util.Collections;
import java.util.Set;

import org.jdesktop.beansbinding.Converter;

public class ConvertedNode<S, T> extends ANode<T> {
    /**
     * Protected so subclasses can reach the source, to cast it to an adjustable node or to verify
     * it.
     */
    protected final INode<S> refNode;
    private final IRONode<? extends Converter<S, T>> converterNode;

    public ConvertedNode(final Class<? extends T> type, final INode<S> refNode,
                         final IRONode<? extends Converter<S, T>> converterNode) {
        this(type, refNode, converterNode, TrueActivity.get());
    }

    public ConvertedNode(final Class<? extends T> type, final INode<S> refNode,
                         final IRONode<? extends Converter<S, T>> converterNode, final IActivity activity) {
        super(type, activity);
        this.refNode = refNode;
        this.converterNode = converterNode;
        // Registers this node with its activity as an activity update.
        activity.addActivityUpdate(this);
        addDependencies(refNode);
        addDependencies(converterNode);
    }


    @Override
    public void openTransaction() {
        refNode.openTransaction();
    }

    @Override
    public void closeTransaction() {
        refNode.closeTransaction();
    }


    @Override
    protected IValidatorNode<T> createDefaultValidatorNode() {
        return new AValidatorNode<T>(this, getActivity()) {
            {
                // The validator depends on the source's validator and on the converter node, so
                // either of them changing affects it.
                addDependency(refNode.getValidatorNode());
                addDependency(converterNode);
            }

            @Override
            public boolean verify(final T value) {
                Converter<S, T> converter = converterNode.getValue();
                // Null values, or no converter, are accepted without asking the source; otherwise
                // target v is checked as the source value convertReverse(v).
                if (value != null && converter != null) {
                    final S convertedValue = converter.convertReverse(value);
                    return refNode.getValidatorNode().verify(convertedValue);
                }
                return true;
            }
        };
    }

    @Override
    protected IPropertyManager<T> createPropertyManager() {
        return new IPropertyManager<T>() {
            @Override
            public T getPropertyValue() {
                // The value is recomputed from the source on each read instead of being stored
                // here.
                return computeConvertedValue();
            }

            @Override
            public void setPropertyValue(final T value) {
                if (value != null) {
                    // A non-null value needs a converter present, since convertReverse is called
                    // on it without a null check.
                    refNode.setValue(converterNode.getValue().convertReverse(value));
                } else {
                    // A null target is mapped by the converter when it supports it, otherwise stays null
                    if (converterNode.getValue() instanceof IConverterWithNullTarget) {
                        final IConverterWithNullTarget<S> converterWithNullValue = (IConverterWithNullTarget<S>) converterNode.getValue();
                        refNode.setValue(converterWithNullValue.getValueIfTargetNull());
                    } else {
                        refNode.setValue(null);
                    }
                }
            }
        };
    }

    protected final IRONode<? extends Converter<S, T>> getConverterNode() {
        return converterNode;
    }

    @Override
    public void close() {
        super.close();
        // Removing the source and converter dependencies after the base close detaches this node
        // from both.
        removeDependencies(refNode);
        removeDependencies(converterNode);
    }

    protected T computeConvertedValue() {
        // Order of cases: no converter gives null; a non-null source is converted forward; a null
        // source gives the converter's null-source value when it implements
        // IConverterWithNullSource, otherwise null.
        if (converterNode.getValue() != null) {
            if (refNode.getValue() != null) {
                return converterNode.getValue().convertForward(refNode.getValue());
            } else if (converterNode.getValue() instanceof IConverterWithNullSource) {
                return (T) ((IConverterWithNullSource) converterNode.getValue()).getValueIfSourceNull();
            }
        }
        return null;
    }

    @Override
    public Set<IActivityUpdate> getChildUpdate() {
        // An empty set: this node has no child updates of its own.
        return Collections.emptySet();
    }
}
