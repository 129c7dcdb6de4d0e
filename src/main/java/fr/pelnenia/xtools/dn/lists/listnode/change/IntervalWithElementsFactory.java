/*
 * Builds, splits and moves IntervalWithElements values on behalf of the generic interval
 * utilities. Each operation keeps the elements aligned with their positions. Merging decides, from
 * how two ordered intervals meet, whether to concatenate them, keep both, or let the second
 * overwrite the overlap. A single shared instance is handed out for any element type.
 */
package fr.pelnenia.xtools.dn.lists.listnode.change;

import fr.pelnenia.util.interval.IIntervalFactory;
import fr.pelnenia.util.interval.Interval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class IntervalWithElementsFactory<E> implements IIntervalFactory<IntervalWithElements<E>>
    {
    private static final IIntervalFactory<IntervalWithElements<Object>> INSTANCE = new IntervalWithElementsFactory<Object>() ;

    @SuppressWarnings("unchecked")
    public static <E> IIntervalFactory<IntervalWithElements<E>> getInstance()
        {
        // The factory has no fields, so one instance serves every E. The double cast is unchecked.
        return (IIntervalFactory<IntervalWithElements<E>>) (IIntervalFactory<?>) INSTANCE ;
        }

    private IntervalWithElementsFactory()
        {
        }

    @Override
    public List<IntervalWithElements<E>> buildMergedInterval (IntervalWithElements<E> interval1, IntervalWithElements<E> interval2)
        {
        if (interval1 == null)
            throw new IllegalArgumentException ("interval1 can't be null.") ;
        if (interval2 == null)
            throw new IllegalArgumentException ("interval2 can't be null.") ;
        // Callers must pass the intervals sorted by start. The branches below rely on interval1
        // beginning first.
        assert interval1.getFrom() <= interval2.getFrom() ;

        List<IntervalWithElements<E>> res ;

        // The intervals touch. For example, [0,2[ {a,b} and [2,3[ {c} become [0,3[ {a,b,c}.
        if (interval1.getTo() == interval2.getFrom())
            {
            List<E> newElements = new ArrayList<E> () ;
            newElements.addAll (interval1.getElements()) ;
            newElements.addAll (interval2.getElements()) ;
            IntervalWithElements<E> mergedInterval = new IntervalWithElements<E> (interval1.getFrom(), newElements) ;
            res = Collections.singletonList (mergedInterval) ;
            }
        else if (interval1.getTo() < interval2.getFrom())
            {
            // A gap separates them, so both are returned unchanged, in order.
            res = Arrays.asList (interval1, interval2) ;
            }
        else
            {
            // interval1.getTo() > interval2.getFrom()
            List<E> newElements = new ArrayList<E> () ;
            // On overlap, interval1 keeps only the elements before interval2 starts, and
            // interval2's elements follow. For example, [0,4[ {a,b,c,d} and [2,5[ {x,y,z} give
            // subList(0,2) {a,b} plus {x,y,z}, which is [0,5[.
            newElements.addAll (interval1.getElements().subList (0, interval2.getFrom() - interval1.getFrom())) ;
            newElements.addAll (interval2.getElements()) ;
            IntervalWithElements<E> mergedInterval = new IntervalWithElements<E> (interval1.getFrom(), newElements) ;
            res = Collections.singletonList (mergedInterval) ;
            }

        return res ;
        }

    @Override
    public IntervalWithElements<E> buildSubInterval (IntervalWithElements<E> initialInterval, int newFrom, int newTo)
        {
        if (initialInterval == null)
            throw new IllegalArgumentException ("originInterval can't be null.") ;

        assert initialInterval.contains (new Interval (newFrom, newTo)) ;

        int fromDelta = newFrom - initialInterval.getFrom() ;
        // The offset into the element list is the distance from the old start. For example,
        // [10,15[ {a,b,c,d,e} cut to [12,14[ takes subList(2,4), which is {c,d}. The constructor
        // copies this view.
        List<E> newElements = initialInterval.getElements().subList (fromDelta, fromDelta + (newTo - newFrom)) ;
        return new IntervalWithElements<E> (newFrom, newElements) ;
        }

    @Override
    public IntervalWithElements<E> buildShiftedInterval (IntervalWithElements<E> initialInterval, int distance)
        {
        if (initialInterval == null)
            throw new IllegalArgumentException ("originInterval can't be null.") ;

        // Only the start moves. The end follows automatically because it is derived from the
        // element count.
        return new IntervalWithElements<E> (initialInterval.getFrom() + distance, initialInterval.getElements()) ;
        }
    }
