/*
 * Stores a half-open range of list positions together with the elements that fill it, so the
 * range's length always equals the element count. The end is derived from the start and the list
 * size. The list is copied on the way in and handed out only as a read-only view. Equality and
 * hashing cover the start, the end and the elements.
 */
package fr.pelnenia.xtools.dn.lists.listnode.change;

import fr.pelnenia.common.util.HashUtil;
import fr.pelnenia.util.interval.AInterval;
import fr.pelnenia.util.interval.IInterval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IntervalWithElements<E> extends AInterval implements IInterval
    {
    private final int from ;
    /**
     * Private copy owned by this object. Nothing here mutates it, so getTo stays in step with the
     * constructor's input.
     */
    private final List<E> elements ;

    public IntervalWithElements(int from, List<E> elements)
        {
        if (elements == null)
            throw new IllegalArgumentException ("elements can't be null.") ;

        this.from = from ;
        // Copying means later changes to the caller's list do not move getTo or alter equals.
        this.elements = new ArrayList<E> (elements) ;
        }

    @Override
    public int getFrom()
        {
        return from ;
        }

    @Override
    public int getTo()
        {
        // The end is derived, not stored. For example, from 3 with elements {a,b} gives the range
        // [3,5[.
        return from + elements.size() ;
        }

    public List<E> getElements()
        {
        return Collections.unmodifiableList (elements) ;
        }

    @Override
    public boolean equals (Object obj)
        {
        if (this == obj)
            return true ;

        // instanceof cannot check E, so two intervals with equal positions and equal elements
        // match whatever their declared type.
        if (! (obj instanceof IntervalWithElements))
            return false ;

        @SuppressWarnings("unchecked")
        IntervalWithElements<E> other = (IntervalWithElements<E>) obj ;

        return this.getFrom() == other.getFrom()
            && this.getTo() == other.getTo()
            && this.getElements().equals (other.getElements()) ;
        }

    @Override
    public int hashCode()
        {
        int hashCode = HashUtil.seed() ;
        hashCode = HashUtil.hash (hashCode, getFrom()) ;
        hashCode = HashUtil.hash (hashCode, getTo()) ;
        hashCode = HashUtil.hash (hashCode, getElements()) ;
        return hashCode ;
        }

    @Override
    public String toString()
        {
        // The trailing "[" marks the end as exclusive, matching getTo.
        return "[" + getFrom () + "," + getTo () + "[" + " - elements=" + elements ;
        }
    }
