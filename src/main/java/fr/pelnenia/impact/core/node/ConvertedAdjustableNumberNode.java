/*
 * Numeric variant of the adjustable converted node, built on ConvertedNumberNode. An adjustment of
 * a T value is reverse-converted into S and forwarded to the referenced adjustable number node.
 * Adjustment state, cancelling and committing all live in that referenced node.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

import org.jdesktop.beansbinding.Converter;

public class ConvertedAdjustableNumberNode<S extends Number, T extends Number> extends ConvertedNumberNode<S, T> implements IAdjustableNumberNode<T> {

    public ConvertedAdjustableNumberNode(Class<T> type, IAdjustableNumberNode<S> refNode,
                                         IRONode<? extends Converter<S, T>> converterNode) {
        super(type, refNode, converterNode);
    }

    public ConvertedAdjustableNumberNode(Class<T> type, IAdjustableNumberNode<S> refNode,
                                         IRONode<? extends Converter<S, T>> converterNode,
                                         IActivity activity) {
        super(type, refNode, converterNode, activity);
    }

    @SuppressWarnings("unchecked") // safe: the constructors only accept an IAdjustableNumberNode
    private IAdjustableNumberNode<S> getRefNode() {
        return (IAdjustableNumberNode<S>) refNode;
    }

    @Override
    public void adjust(T value) {
        // Uses the converter the converter node holds at call time; a target value reaches the
        // referenced node only after convertReverse.
        getRefNode().adjust(getConverterNode().getValue().convertReverse(value));
    }

    @Override
    public boolean isAdjusting() {
        // Reports the referenced node's state directly, since this node never starts an adjustment
        // on its own.
        return getRefNode().isAdjusting();
    }

    @Override
    public void cancelAdjustment() {
        getRefNode().cancelAdjustment();
    }

    @Override
    public void commitAdjustment() {
        getRefNode().commitAdjustment();
    }
}
