package fr.pelnenia.xtools.dn.propertyvaluenode;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IWithSettableOwnershipNode;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;

import java.util.Set;

/**
 * A property value node that can be bound to other value nodes, in one or both
 * directions.
 */
public interface IPropertyValueNode<V> extends IROPropertyValueNode<V>, IValueNode<V>, IWithSettableOwnershipNode {

    /**
     * Binds this node bidirectionally to bindedToNode.
     */
    public void bindBidirectional(IPropertyValueNode<V> bindedToNode);

    /**
     * Binds this node bidirectionally to bindedToNode, values being converted by
     * dataConverter.
     */
    public <T> void bindBidirectional(IPropertyValueNode<T> bindedToNode, IBidirectionalDataConverter<T, V> dataConverter);

    /**
     * Removes the bidirectional binding with bindedToNode.
     */
    public void unbindBidirectional(IPropertyValueNode<?> bindedToNode);

    @Override
    public void setValue(V value);

    /**
     * Unbinds the node from all its bidirectional siblings.
     */
    public void unbindBidirectionalSiblings();

    /**
     * Also unbinds, recursively, every node reached through the removed links, so the whole group
     * of linked nodes is dissolved.
     */
    public void unbindBidirectionalSiblingsRecursive();

    /**
     * @return Modifiable set of all bidirectional siblings.
     */
    public Set<IPropertyValueNode<?>> getBidirectionalSiblings();
}
