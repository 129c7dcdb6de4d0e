package fr.pelnenia.xtools.dn.lists.listnode;

import fr.pelnenia.xtools.dn.IValidatorCallbackHookable;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IWithSettableOwnershipNode;

import java.util.Collection;
import java.util.List;

/**
 * List node which allow to remove/insert/replace multiple elements at the same time : add(E/int, E), 
 * addAll(Collection&lt;E&gt;/int, Collection&lt;E&gt;), remove(E/int), removeAll(Collection&lt;E&gt;/int, int). 
 * @noimplement This interface is not intended to be implemented by clients. 
 * @param <E> Element type
 */
public interface IListNode<E> extends IROListNode<E>, IValueNode<List<E>>, IValidatorCallbackHookable<IListNode<E>>, IWithSettableOwnershipNode {

	/** 
	 * Returns a list node of the portion of this list node between the specified from index, inclusive, 
	 * and to index, exclusive. (If fromIndex and toIndex are equal, the returned list node is empty.) 
	 * The returned list node is not synchronized between this list node and the returned one.
	 * Allow to remove all the elements of the sublist by removeAll(0, subList.size()).
	 * @param fromIndex Low endpoint (inclusive) of the subList.
	 * @param toIndex High endpoint (exclusive) of the subList. 
	 */
	@Override
	public IListNode<E> subList(final int fromIndex, final int toIndex) ;

	/** Add an element.  Can't be null neither contains null elements. */
	public void add(E element);
	
	/** Add an element at specified index.  Can't be null neither contains null elements. */ 
	public void add(int index, E element);

	/** Add a collection of elements.  Can't contains null elements.*/
	public void addAll(Collection<? extends E> elements) ;	

	/** Add a collection of elements.  Can't contains null elements.*/
	public void addAll(int index, Collection<? extends E> elements) ;	

	/** 
	 * Remove the (first) element.
	 * @return true if the list node contains the specified element, false otherwise.
	 */
	public boolean remove(E element);

	/** Remove the element at specified index and return it.  The index must be in [0, elementCount[. */ 
	public E remove(int index);

	/** 
	 * Remove all the specified elements if they are contained in the list node.
	 * @return true if the list node changes, false otherwise
	 */
	public boolean removeAll(Collection<? extends E> elements);

	/** Remove all the elements in the range [fromIndex ; toIndex[ (fromIndex is inclusive and toIndex is exclusive). */
	public boolean removeAll(int fromIndex, int toIndex);

	/** Remove all the elements which are not contained in the specified collection.
	 * @return true if the list node changes, false otherwise
	 */
	public boolean retainAll(Collection<? extends E> elements);
	
	/** Clear the list node. */
	public boolean clear();
	
	/** Set an elements at specified index and return the old one.  The index must be in [0, elementCount[. */
	public E set(int index, E element);

	/** Replace all the elements by the specified ones.
	 * All the elements are removed and the specified ones are added in a single change event. */
	public void replaceAll(Collection<? extends E> elements);

	/** Replace all the elements from start index by the specified ones.*/
	public void replaceAll(int fromIndex, List<? extends E> replacingElements);

	/** Lock the list node and serial request executions (send multi operations as a single change event). */
	public void executeAtomic(Runnable runnable) ;

}
