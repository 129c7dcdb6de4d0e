package fr.pelnenia.xtools.dn.lists.valuenodelistnode;

import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.Collection;
import java.util.List;

/**
 * A data node list node containing value nodes, i.e., nodes containing values.<br/>
 * The contained values are immutable, but their containing nodes are not because data nodes are mutable, whether
 * their containing node is mutable to.
 * 
 * <p>
 * {@links IDataNode#DATANODE_CLOSED_PROPERTY_CHANGE}: Fired when one of the nodes of this list is closed.
 * <p> {@link #CONTENT_PROPERTY_CHANGE}: Fired when something in the nested
 * nodes, i.e. the nodes contained in for this list or a nested list, has
 * changed.
 * 
 * @see ValueNodeListNodeChange
 * 
 * @param <N> type elements in this list
 */
public interface IROValueNodeListNode<N extends IROValueNode<? extends V>, V>
	extends IROValueNode<List<V>>, IDataNode {

    /**
     * Property name of the event fired after a transaction on this list; ValueNodeListNode also
     * compares an incoming event's name against this constant by reference, so a nested list node
     * that fires it marks the matching element as changed.
     */
    public static final String CONTENT_PROPERTY_CHANGE = "DataNodeContent";
    
    /**
     * @return the number of nodes in this list.
     */
    public int size();

    /**
     * @return whether the list is empty or not.
     */
    public boolean isEmpty();

    /**
     * @param node
     * @return whether the list contains <code>node</code>.
     */
    public boolean containsNode(N node);

    /**
     * @param nodes
     * @return whether the list contains nodes.
     */
    public boolean containsAllNodes(Collection<? extends N> nodes);

    /**
     * @return a mutable copy of the list of nodes in this node list node.
     */
    public List<N> getNodes();

    /**
     * @param index
     * @return the node at index <code>index</code>.
     */
    public N getNode(int index);

    /**
     * @param node
     * @return the index of <code>node</code> in this node list node or -1 if this doesn't contain <code>node</code>.
     */
    public int indexOfNode(N node);

    /**
     * @param from index (inclusive) of first element to be searched
     * @param node
     * @return the index of <code>node</code> in <code>this[from;size()[</code>.
     */
    public int indexOfNode(int from, N node);

    /**
     * @param node
     * @return the index of the last occurrence of <code>node</code> in this node list node or -1 if this doesn't
     *         contain <code>node</code>.
     */
    public int lastIndexOfNode(N node);

    /**
     * @param from index (inclusive) of last element to be searched
     * @param node
     * @return the index of the last node in <code>this[0,from]</code> equals to <code>node</code>.
     */
    public int lastIndexOfNode(int from, N node);

    /**
     * Returns a new list node containing the nodes of this list between the specified fromIndex, inclusive, and
     * toIndex, exclusive.
     */
    public IROValueNodeListNode<N, V> subList(int fromIndex, int toIndex);

    /**
     * @return a mutable copy of the values in this list
     */
    public List<V> getValues();

    /**
     * @param index
     * @return the value of node contained in this list at index <code>index</code>.
     */
    public V getValue(int index);

}
