package fr.pelnenia.xtools.dn.lists.listnode;

import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.Collection;
import java.util.List;

/**
 * Read-only list node.
 * @noimplement This interface is not intended to be implemented by clients.
 * @param <E> Element type
  */
public interface IROListNode<E> extends IROValueNode<List<E>>, IDataNode {
	
	/** 
	 * Returns the number of elements in this list node.  If this list node contains more than Integer.MAX_VALUE elements, 
	 * returns Integer.MAX_VALUE.
	 */
	public int size() ;

	/** Returns true if this list node contains no elements.*/
	public boolean isEmpty() ;

	/** 
	 * Return true or false whether the element is contained in the list node. 
	 * @param element The object to query. Cannot be null.
	 */
	public boolean contains(final E element) ;

	/** 
	 * Returns true if this list node contains all of the elements of the specified collection. 
	 * The specified collection should not contain null elements.
	 */
	public boolean containsAll(final Collection<? extends E> elements) ;

	/** 
	 * Returns the underlying list of the list node which returned elements can't be removed.
	 * @return Unmodifiable List of elements.
	 */
	public List<E> getElements() ;
	
	/** Return the element at given index. The index must be in [0, elementCount[. */
	public E get(int index) ;

	/** 
	 * Return the first index of specified element. 
	 * Return -1 if the element is not contained. 
	 */
	public int indexOf(E element) ;
	
	/** 
	 * Return the first index of specified element, searching forward from the given index. 
	 * Return -1 if the element is not contained. 
	 */
	public int indexOf(int from, E element) ;
	
	/** 
	 * Return the last index of specified element. 
	 * Return -1 if the element is not contained. 
	 */
	public int lastIndexOf(E element) ;

	/** 
	 * Return the last index of specified element, searching backward from the given index. 
	 * Return -1 if the element is not contained. 
	 */
	public int lastIndexOf(int from, E element) ;

	/** 
	 * Returns a list node of the portion of this list node between the specified from index, inclusive, 
	 * and to index, exclusive. (If fromIndex and toIndex are equal, the returned list node is empty.) 
	 * Data changes are not transmitted between the list nodes.
	 * @param from Low endpoint (inclusive) of the subList.
	 * @param to High endpoint (exclusive) of the subList. 
	 */
	public IROListNode<E> subList(int from, int to) ;

}
