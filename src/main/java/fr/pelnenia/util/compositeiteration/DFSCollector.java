package fr.pelnenia.util.compositeiteration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe pour la recuperation via DFS, en pre-ordre, de tous les elements (de type E) d'une structure
 * arborescente a partir d'un ou plusieurs elements de type E et d'un accesseur d'acces aux enfants.
 */
public final class DFSCollector 
{
	/**
	 * Collecte de tous les objets accessibles depuis les objets pivots de l'iterateur.
	 */
	public static <E> List<E> collect(Iterator<E> iterator, IChildrenAccessor<E> childrenAccessor)
	{
		// Each root from the iterator is traversed in turn, and results are appended to one list
		// in pre-order.
		if (iterator == null)
		{
			throw new IllegalArgumentException("iterator can't be null.");
		}
		if (childrenAccessor == null)
		{
			throw new IllegalArgumentException("childrenAccessor can't be null.");
		}
		
		List<E> list = new ArrayList<E>();
		while (iterator.hasNext())
		{
			E e = iterator.next();
			fillList(e, childrenAccessor, list);
		}
		return list;
	}
	
	/**
	 * Collecte de tous les objets accessibles depuis un objet pivot.
	 */
	public static <E> List<E> collect(E e, IChildrenAccessor<E> childrenAccessor)
	{
		if (e == null)
		{
			throw new IllegalArgumentException("e can't be null.");
		}
		if (childrenAccessor == null)
		{
			throw new IllegalArgumentException("childrenAccessor can't be null.");
		}
		
		List<E> list = new ArrayList<E>();
		fillList(e, childrenAccessor, list);
		return list;
	}
	
	/**
	 * The recursion has no cycle check, so a cyclic graph never ends. Deep trees can overflow the
	 * stack.
	 */
	private static <E> void fillList(E e, IChildrenAccessor<E> childrenAccessor, List<E> list)
	{
		assert e != null;
		assert childrenAccessor != null;
		assert list != null;
		
		// The node is added before its children, which gives pre-order.
		list.add(e);
		
		if (e != null)
		{
			Iterator<E> children = childrenAccessor.getChildren(e);
			assert children != null;
			while (children.hasNext())
			{
				E child = children.next();
				fillList(child, childrenAccessor, list);
			}
		}
	}
}
