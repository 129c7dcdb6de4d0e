/*
 * Editable list whose elements are the source list's elements passed through a converter for each
 * index. Reads convert forward, writes convert back and set the source element, and transactions
 * go to the source at the same index. The size follows the source list's size node.
 */
package fr.pelnenia.impact.core.node;

import org.jdesktop.beansbinding.Converter;

public class ConvertedListNode<S, T> extends AListNode<T> {
    private final IListNode<S> srcListNode;
    private final IListRONode<Converter<S, T>> converterListNode;

    public ConvertedListNode(IListNode<S> srcListNode, IRONode<Converter<S, T>> converterNode) {
        // A single converter is repeated once per source element by an NCopyListRONode sized by
        // the source's size node, and that list is added to the internal nodes, which the
        // two-argument constructor does not do for a list supplied by the caller.
        this(srcListNode, new NCopyListRONode<Converter<S, T>>(converterNode, srcListNode.getSizeNode()));
        addToInternal(converterListNode);
    }

    public ConvertedListNode(IListNode<S> srcListNode, IListRONode<Converter<S, T>> converterListNode) {
        super(srcListNode.getSizeNode());
        this.srcListNode = srcListNode;
        this.converterListNode = converterListNode;
        addDependency(srcListNode);
        addDependency(converterListNode);
    }

    @Override
    protected T computeValueAt(int index) {
        S src = srcListNode.getValueAt(index);
        Converter<S, T> converter = converterListNode.getValueAt(index);
        // A null converter at an index yields null instead of a conversion.
        if(converter != null) {
            return converter.convertForward(src);
        }
        return null;
    }

    @Override
    public void setValueAt(int index, T value) {
        Converter<S, T> converter = converterListNode.getValueAt(index);
        // Without a converter at that index the write is dropped and the source element stays
        // unchanged.
        if (converter != null) {
            S convertedValue = converter.convertReverse(value);
            srcListNode.setValueAt(index, convertedValue);
        }
    }

    @Override
    public void openTransactionAt(int index) {
        srcListNode.openTransactionAt(index);
    }

    @Override
    public void closeTransactionAt(int index) {
        srcListNode.closeTransactionAt(index);
    }

}
