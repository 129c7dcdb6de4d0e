package fr.pelnenia.xtools.dn.propertyvaluenode;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.converter.IDataConverter;

public interface IROPropertyValueNode<V> extends IROValueNode<V> {

    /**
     * @see {@link #bind(IROValueNode, IDataConverter)}.
     */
    public void bind(IROValueNode<V> bindedToNode);

    /**
     * Binds the value of this node to the value of bindedToNode, converted by
     * dataConverter.
     * 
     * @param bindedToNode
     *          The node from which the value of this node is calculated.
     * @param dataConverter
     *          Converts the value of bindedToNode into the value of this node.
     */
    public <T> void bind(IROValueNode<T> bindedToNode, IDataConverter<T, V> dataConverter);

    /**
     * Removes the binding of this node.
     */
    public void unbind();

    /**
     * True while the value of this node is computed from another node.
     */
    public boolean isBound();

    /**
     * The node this one is bound to, read through the one-way binding.
     */
    public IROValueNode<?> getBoundedToNode();
}
