/*
 * Walks a tree depth-first in pre-order using a stack of iterators. The top iterator yields the
 * next element, and that element's children iterator is pushed at once, so its subtree is visited
 * before its siblings. hasNext and next both call computeNext, which works only once per element
 * thanks to a cached lookahead that next clears.
 */
package fr.pelnenia.util.compositeiteration;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Iterateur de parcours en profondeur (DFS), en pre-ordre, d'un arbre a partir d'une racine d'un accesseur d'acces aux enfants.
 */
public final class DFSIterator<E> implements Iterator<E>
{
	private final IChildrenAccessor<E> childrenIteratorAccessor;
	private final Queue<Iterator<E>> lifoIterators = Collections.asLifoQueue(new LinkedList<Iterator<E>>());
	/**
	 * True while hasNext and next already hold the lookahead, so repeated hasNext calls do not
	 * advance.
	 */
	private boolean nextComputed = false;
	
	private boolean hasNext;

	private E next;
	
	public static <E> DFSIterator<E> build(E e, IChildrenAccessor<E> childrenIteratorAccessor)
	{
		if (e == null)
		{
			throw new IllegalArgumentException("e can't be null.");
		}
		if (childrenIteratorAccessor == null)
		{
			throw new IllegalArgumentException("childrenIteratorAccessor can't be null.");
		}
		
		// A single root is wrapped as a one-element iterator so that both factories share one
		// constructor.
		Iterator<E> iterator = Collections.singleton(e).iterator();
		return new DFSIterator<E>(iterator, childrenIteratorAccessor);
	}

	public static <E> DFSIterator<E> build(Iterator<E> iterator, IChildrenAccessor<E> childrenIteratorAccessor)
	{
		if (iterator == null)
		{
			throw new IllegalArgumentException("iterator can't be null.");
		}
		if (childrenIteratorAccessor == null)
		{
			throw new IllegalArgumentException("childrenIteratorAccessor can't be null.");
		}
		
		return new DFSIterator<E>(iterator, childrenIteratorAccessor);
	}
	
	/**
	 * Constructeur.
	 */
	private DFSIterator(Iterator<E> iterator, IChildrenAccessor<E> childrenIteratorAccessor)
	{
		assert iterator != null;
		assert childrenIteratorAccessor != null;
		
		this.childrenIteratorAccessor = childrenIteratorAccessor;
		this.lifoIterators.add(iterator);
	}


	@Override
	public boolean hasNext()
	{
		computeNext();
		return hasNext;
	}

	@Override
	public E next()
	{
		computeNext();
		nextComputed = false;
		return next;
	}

	private void computeNext()
	{
		if (nextComputed)
		{
			return;
		}
		else
		{
			// Pops exhausted iterators until one has elements, which resumes the parent's
			// remaining siblings.
			Iterator<E> it = lifoIterators.peek();
			while ((it != null) && !it.hasNext())
			{
				lifoIterators.remove();
				it = lifoIterators.peek();
			}
			if (it != null)
			{
				hasNext = it.hasNext();
				next = it.next();
				// A null element is still returned, but its children are never requested; empty
				// child iterators are not pushed.
				if (next != null)
				{
					Iterator<E> children = childrenIteratorAccessor.getChildren(next);
					if (children.hasNext())
					{
						lifoIterators.add(children);
					}
				}
			}
			else
			{
				// Once the walk is exhausted, next returns null instead of throwing.
				hasNext = false;
				next = null;
			}
			nextComputed = true;
		}
	}
	
	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
