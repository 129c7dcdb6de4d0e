/*
 * Read-only list whose elements are the source list's elements converted forward by a converter
 * for each index, sized by the source's size node. The source and converter lists are both
 * dependencies.
 */
package fr.pelnenia.impact.core.node;

import org.jdesktop.beansbinding.Converter;

public class ConvertedListRONode<S, T> extends AListRONode<T> implements IListRONode<T> {

    private final IListRONode<S> srcListNode;
    private final IListRONode<Converter<S, T>> converterListNode;

    public ConvertedListRONode(IListRONode<S> srcListNode, IRONode<Converter<S, T>> converterNode) {
        // One converter is repeated for every source index, and this generated list is also added
        // to the internal nodes.
        this(srcListNode, new NCopyListRONode<>(converterNode, srcListNode.getSizeNode()));
        addToInternal(converterListNode);
    }

    public ConvertedListRONode(IListRONode<S> srcListNode, IListRONode<Converter<S, T>> converterListNode) {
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
        // A null converter at an index yields null for that element.
        if(converter != null) {
            return converter.convertForward(src);
        }
        return null;
    }
}
