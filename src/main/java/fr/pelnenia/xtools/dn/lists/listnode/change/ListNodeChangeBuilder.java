/*
 * Records a sequence of insertions, deletions and replacements against a list and turns them into
 * a ListNodeChange. Three ordered interval sets are kept in step on every edit. One is the mapping
 * from current positions back to original positions. One holds the current positions of inserted
 * elements. One holds the deleted elements placed at their original positions. build then walks
 * the insertions and deletions together and pairs a leading run that starts at the same positions
 * into replacements. getIndexInOrigins answers position lookups through the same mapping.
 */
package fr.pelnenia.xtools.dn.lists.listnode.change;

import fr.pelnenia.util.interval.DefaultIntervalOperator;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.IIntervalFactory;
import fr.pelnenia.util.interval.IIntervalOperator;
import fr.pelnenia.util.interval.Interval;
import fr.pelnenia.util.interval.OrderedIntervals;

import java.util.ArrayList;
import java.util.List;

public class ListNodeChangeBuilder<E>
    {
    /**
     * Maps each still-original range of the current list to where it sat in the list this builder
     * started from.
     */
    private OrderedIntervals<OriginInterval> origins ;
    /**
     * Positions, in the current list, of elements inserted since construction.
     */
    private OrderedIntervals<IInterval> allInsertions ;
    /**
     * Removed elements, positioned at their original indices.
     */
    private OrderedIntervals<IntervalWithElements<E>> allDeletions ;

    public ListNodeChangeBuilder (int listSize)
        {
        IIntervalFactory<IntervalWithElements<E>> deletionIntervalFactory = IntervalWithElementsFactory.getInstance() ;
        IIntervalOperator<IntervalWithElements<E>> deletionIntervalOperator = new DefaultIntervalOperator<IntervalWithElements<E>> (deletionIntervalFactory) ;
        IIntervalFactory<OriginInterval> originIntervalFactory = new OriginIntervalFactory() ;
        IIntervalOperator<OriginInterval> originIntervalOperator = new DefaultIntervalOperator<OriginInterval> (originIntervalFactory) ;

        origins = OrderedIntervals.build (originIntervalFactory, originIntervalOperator) ;
        // Before any edit, the whole list maps to itself: [0,listSize[ maps to origin
        // [0,listSize[.
        OriginInterval originInterval = new OriginInterval (0, listSize, 0, listSize) ;
        origins.add (originInterval) ;

        allInsertions = OrderedIntervals.build () ;
        allDeletions = OrderedIntervals.build (deletionIntervalFactory, deletionIntervalOperator) ;
        }

    public void addInsertion (IInterval insertion)
        {
        if (insertion == null)
            throw new IllegalArgumentException ("insertion can't be null.") ;

        if (insertion.isEmpty())
            return ;

        int shiftFrom = insertion.getFrom () ;
        int shiftLength = insertion.getLength () ;
        // Moves the origin mapping by the insertion's length from its start. Without this, later
        // positions would resolve to the wrong original index.
        origins.shift (shiftFrom, shiftLength) ;

        // Earlier insertions are shifted before this one is added, so they keep pointing at the
        // same elements.
        allInsertions.shift (shiftFrom, shiftLength) ;
        allInsertions.add (insertion) ;
        }

    public void addDeletion (IntervalWithElements<E> deletion)
        {
        if (deletion == null)
            throw new IllegalArgumentException ("deletion can't be null.") ;

        if (deletion.isEmpty())
            return ;

        // This must run before origins is changed below, because it needs the mapping as it stood
        // when the deleted range still existed.
        List<IntervalWithElements<E>> deletionsInOrigins = getDeletionInOrigins (deletion) ;

        origins.remove (deletion) ;
        // Ranges after the deletion close the gap by moving left by its length.
        origins.shift (deletion.getTo(), -deletion.getLength()) ;

        // Deleting inserted elements simply forgets them. They have no original position, so they
        // never reach allDeletions.
        allInsertions.remove (deletion) ;
        allInsertions.shift (deletion.getTo(), -deletion.getLength()) ;

        allDeletions.addAll (deletionsInOrigins) ;
        }

    public void addReplacement (IntervalWithElements<E> replacement)
        {
        if (replacement == null)
            throw new IllegalArgumentException ("deletion can't be null.") ;

        if (replacement.isEmpty())
            return ;

        // Deletion comes first so that the old elements are recorded. The insertion then restores
        // the same range, leaving the list size unchanged.
        addDeletion (replacement) ;
        addInsertion (replacement) ;
        }

    public boolean containsChanges()
        {
        boolean hasChanges = false ;

        hasChanges = hasChanges || allInsertions.getIntervalCount() > 0 ;
        hasChanges = hasChanges || allDeletions.getIntervalCount() > 0 ;

        return hasChanges ;
        }

    public OrderedIntervals<OriginInterval> getOrigins ()
        {
        return origins ;
        }

    public OrderedIntervals<IInterval> getAllInsertions ()
        {
        return allInsertions ;
        }

    public OrderedIntervals<IntervalWithElements<E>> getAllDeletions()
        {
        return allDeletions ;
        }

    public ListNodeChange<E> build ()
        {
        List<IInterval> allInsertionsIntervals = allInsertions.getIntervals() ;
        List<IntervalWithElements<E>> allDeletionsIntervals = allDeletions.getIntervals() ;
        // Created from allDeletions so that these sets use the same element-aware factory and
        // operator.
        OrderedIntervals<IntervalWithElements<E>> replacements = allDeletions.newEmptyOrderedIntervals() ;
        OrderedIntervals<IInterval> insertions = OrderedIntervals.build() ;
        OrderedIntervals<IntervalWithElements<E>> deletions = allDeletions.newEmptyOrderedIntervals() ;

        int allInsertionsIndex = 0 ;
        int allDeletionsIndex = 0 ;

        while (allInsertionsIndex < allInsertionsIntervals.size() &&
               allDeletionsIndex < allDeletionsIntervals.size())
            {
            IInterval allInsertionInterval = allInsertionsIntervals.get (allInsertionsIndex) ;
            IntervalWithElements<E> allDeletionInterval = allDeletionsIntervals.get (allDeletionsIndex) ;

            // Only a leading run where an insertion and a deletion start at the same position
            // becomes replacements. The first differing start ends the run.
            if (allInsertionInterval.getFrom() != allDeletionInterval.getFrom())
                {
                // replacements end
                break ;
                }
            // Equal ends mean the inserted range exactly replaced the deleted one, so the
            // deletion, with its old elements, becomes a replacement.
            if (allInsertionInterval.getTo() == allDeletionInterval.getTo())
                {
                // perfect match -> replacement interval
                IntervalWithElements<E> replacementInterval = allDeletionInterval ;
                replacements.add (replacementInterval) ;

                // increase all index
                allInsertionsIndex++ ;
                allDeletionsIndex++ ;
                }
            else
                {
                // mismatch !
                int replacementLength = Math.min (allInsertionInterval.getLength(), allDeletionInterval.getLength()) ;

                // replacement
                int newReplacementFrom = allDeletionInterval.getFrom() ;
                // The common prefix becomes the replacement. For example, insertion [2,5[ and
                // deletion [2,4[ {a,b} give length min(3,2)=2, so the replacement is [2,4[ {a,b}.
                List<E> newReplacementElements = allDeletionInterval.getElements().subList (0, replacementLength) ;
                IntervalWithElements<E> replacementInterval = new IntervalWithElements<E> (newReplacementFrom, newReplacementElements) ;
                replacements.add (replacementInterval) ;

                // The remainder of the longer interval starts where the shorter one ends. In the
                // example above, that is min(5,4)=4.
                int newInsertionDeletionFrom = Math.min (allInsertionInterval.getTo(), allDeletionInterval.getTo()) ;

                // pure insertion
                if (replacementLength < allInsertionInterval.getLength())
                    {
                    // In the example above, this gives the pure insertion [4,5[.
                    IInterval insertionInterval = new Interval (newInsertionDeletionFrom, allInsertionInterval.getTo()) ;
                    insertions.add (insertionInterval) ;
                    }

                // pure deletion
                if (replacementLength < allDeletionInterval.getLength())
                    {
                    // The deleted elements beyond the shared prefix stay a pure deletion, starting
                    // at the shorter interval's end.
                    List<E> newDeletionsElements = allDeletionInterval.getElements().subList (replacementLength, allDeletionInterval.getLength()) ;
                    IntervalWithElements<E> deletionInterval = new IntervalWithElements<E> (newInsertionDeletionFrom, newDeletionsElements) ;
                    deletions.add (deletionInterval) ;
                    }

                // stop looking for replacements
                allInsertionsIndex++ ;
                allDeletionsIndex++ ;
                // After a partial match, no further pairs are treated as replacements.
                break ;
                }
            }

        // Anything not consumed by the loop is passed through unchanged as pure insertions or
        // deletions.
        if (allInsertionsIndex < allInsertionsIntervals.size())
            insertions.addAll (allInsertionsIntervals.subList (allInsertionsIndex, allInsertionsIntervals.size())) ;
        if (allDeletionsIndex < allDeletionsIntervals.size())
            deletions.addAll (allDeletionsIntervals.subList (allDeletionsIndex, allDeletionsIntervals.size())) ;

        return new ListNodeChange<E> (insertions.getIntervals(), deletions.getIntervals(), replacements.getIntervals(), allInsertions.getIntervals(), allDeletions.getIntervals()) ;
        }

    public int getIndexInOrigins (int currentIndex)
        {
        // Returns -1 when the lookup yields a negative index.
        int intervalIndex = origins.indexOfIntervalContainingValue (currentIndex) ;
        if (intervalIndex < 0)
            return -1 ;

        OriginInterval originInterval = origins.getInterval (intervalIndex) ;
        int delta = currentIndex - originInterval.getFrom() ;
        // The position keeps its offset within its interval. For example, with origins [0,3[ to
        // [0,3[ and [5,10[ to [3,8[, current index 6 lies in [5,10[ at delta 1 and maps to 4.
        return originInterval.getOriginFromIndex() + delta;
        }

    @Override
    public String toString()
        {
        return allInsertions + "\n" + allDeletions ;
        }

    //-------------------------------------------------------------------------
    // PRIVATE METHODS
    //-------------------------------------------------------------------------
    private List<IntervalWithElements<E>> getDeletionInOrigins (IntervalWithElements<E> deletion)
        {
        assert deletion != null ;

        // Keeps only the parts of the deletion that still map to original positions.
        OrderedIntervals<OriginInterval> originsIntersection = origins.intersection (deletion) ;

        // intersect the deletion with the origins, keeping the deleted elements
        OrderedIntervals<IntervalWithElements<E>> deletionsForIntersection = allDeletions.newEmptyOrderedIntervals() ;
        deletionsForIntersection.add (deletion) ;
        // Cuts the deletion along the same boundaries, so the i-th piece here covers the same
        // range as the i-th origin piece.
        OrderedIntervals<IntervalWithElements<E>> deletionsIntersection = deletionsForIntersection.genericIntersection (origins) ;
        assert originsIntersection.getIntervalCount() == deletionsIntersection.getIntervalCount() ;
        List<IntervalWithElements<E>> res = new ArrayList<IntervalWithElements<E>> () ;
        for (int i=0; i<originsIntersection.getIntervalCount(); i++)
            {
            OriginInterval originInterval = originsIntersection.getInterval (i) ;
            IntervalWithElements<E> deletionInterval = deletionsIntersection.getInterval (i) ;
            // Each piece is rebased to its original start. For example, with origins [0,3[ to
            // [0,3[ and [5,10[ to [3,8[, deleting [2,7[ {a,b,c,d,e} yields {a} at 2 and {d,e} at
            // 3. {b,c} were inserted and are dropped.
            IntervalWithElements<E> deletionInOrigin = new IntervalWithElements<E> (originInterval.getOriginFromIndex(), deletionInterval.getElements()) ;
            res.add (deletionInOrigin) ;
            }

        return res ;
        }
    }
