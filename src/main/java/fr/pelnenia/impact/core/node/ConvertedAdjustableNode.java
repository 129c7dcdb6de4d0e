/*
 * Adds adjustment to a converted node. adjust converts a target value back through the converter
 * and forwards it to the referenced adjustable node. isAdjusting, cancelAdjustment and
 * commitAdjustment pass straight through, so the adjustment state lives in the referenced node.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

import org.jdesktop.beansbinding.Converter;

public class ConvertedAdjustableNode<S, T> extends ConvertedNode<S, T> implements IAdjustableNode<T> {
    public ConvertedAdjustableNode(Class<? extends T> type, IAdjustableNode<S> refNode,
                                   IRONode<? extends Converter<S, T>> converterNode) {
        super(type, refNode, converterNode);
    }

    public ConvertedAdjustableNode(Class<? extends T> type, IAdjustableNode<S> refNode,
                                    IRONode<? extends Converter<S, T>> converterNode,
                                    IActivity activity) {
        super(type, refNode, converterNode, activity);
    }

    @SuppressWarnings("unchecked") // safe: the constructors only accept an IAdjustableNode
    private IAdjustableNode<S> getRefNode() {
        return (IAdjustableNode<S>) refNode;
    }

    @Override
    public void adjust(T value) {
        // Reverse-converts with whatever converter the converter node holds at this call, then
        // hands the source-typed value to the referenced node.
        getRefNode().adjust(getConverterNode().getValue().convertReverse(value));
    }

    @Override
    public boolean isAdjusting() {
        return getRefNode().isAdjusting();
    }

    @Override
    public void cancelAdjustment() {
        // Cancelling and committing act on the referenced node alone; this node keeps nothing of
        // its own to reset.
        getRefNode().cancelAdjustment();
    }

    @Override
    public void commitAdjustment() {
        getRefNode().commitAdjustment();
    }
}
