package fr.pelnenia.xtools.dn.lists.valuenodelistnode;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IWithSettableOwnershipNode;

import java.util.Collection;
import java.util.List;

/**
 * Settable extension of {@link IROValueNodeListNode}.
 * 
 * @see IROValueNodeListNode
 * 
 * @param <N> type of elements in this list
 */
public interface IValueNodeListNode<N extends IROValueNode<? extends V>, V>
        extends IROValueNodeListNode<N, V>, IWithSettableOwnershipNode {

    /**
     * @see List#add(Object)
     */
    public void addNode(N node);

    /**
     * @see List#add(int, Object)
     */
    public void addNode(int index, N node);

    /**
     * @see List#addAll(Collection)
     */
    public void addAllNodes(Collection<? extends N> nodes);

    /**
     * Inserts all of the elements in the specified collection into this list, starting at the specified position. Shifts
     * the element currently at that position (if any) and any subsequent elements to the right (increases their
     * indices). The new elements will appear in the list in the order that they are returned by the specified
     * collection's iterator.
     * 
     * @param index index at which to insert the first element from the specified collection
     * @param nodes collection containing elements to be added to this list
     * 
     * @throws IllegalArgumentException if <code>index</code> is not between 0 and size() or if <code>nodes</code> is
     *             null or contains one element whose value is null.
     */
    public void addAllNodes(int index, Collection<? extends N> nodes);

    /**
     * @see {@link List#remove(Object)}
     */
    public boolean removeNode(N node);

    /**
     * @see {@link List#remove(int)}
     */
    public N removeNode(int index);

    /**
     * @see {@link List#removeAll(Collection)}
     */
    public boolean removeAllNodes(Collection<? extends N> nodes);

    /**
     * Removes from this list all of the elements whose index is between fromIndex, inclusive, and toIndex, exclusive.
     * Shifts any succeeding elements to the left (reduces their index). This call shortens the list by (toIndex -
     * fromIndex) elements. (If toIndex==fromIndex, this operation has no effect.)
     * 
     * @throws IllegalArgumentException if <code>fromIndex</code> or <code>toIndex</code> is invalid
     */
    public boolean removeAllNodes(int fromindex, int toindex);

    /**
     * @see List#retainAll(Collection)
     */
    public boolean retainAllNodes(Collection<? extends N> nodes);

    /**
     * @see {@link List#clear()}
     */
    public boolean clearNodes();

    /**
     * @see {@link List#set(int, Object)}
     */
    public N setNode(int index, N node);

    /**
     * Simulates replacement of all the nodes of this list by <code>nodes</code>.
     * 
     * @param nodes new nodes of this list.
     * @throws IllegalArgumentException if <code>nodes</code> is null or contains one <code>null</code> element.
     */
    public void replaceAllNodes(Collection<? extends N> nodes);

    /**
     * Simulates replacement of all the nodes starting at index <code>fromIndex</code> of this list by
     * <code>replacingNodes</code>.<br/> Note: In case of replacing, if the index range <code>[fromIndex, fromIndex +
     * replacingNodes.size()[</code> extends the index range <code>[0, this.size()[</code>, new nodes are inserted.
     * 
     * @param fromIndex
     * @param replacingNodes
     */
    public void replaceAllNodes(int fromIndex, List<? extends N> replacingNodes);

    /**
     * Executes <code>runnable</code> as an atomic modification action of the content of this list.
     * 
     * @param runnable
     */
    public void executeAtomic(Runnable runnable);
}
