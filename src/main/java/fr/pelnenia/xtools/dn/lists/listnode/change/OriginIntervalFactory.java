/*
 * Builds, splits and moves OriginInterval values for the generic interval utilities while keeping
 * the current-to-original offset consistent. Two intervals merge only when they meet or overlap in
 * both index spaces. Splitting moves the original bounds by the same amount as the current ones.
 * Shifting changes only the current bounds.
 */
package fr.pelnenia.xtools.dn.lists.listnode.change;

import fr.pelnenia.util.interval.IIntervalFactory;
import fr.pelnenia.util.interval.Interval;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class OriginIntervalFactory implements IIntervalFactory<OriginInterval>
    {
    @Override
    public List<OriginInterval> buildMergedInterval (OriginInterval interval1, OriginInterval interval2)
        {
        if (interval1 == null)
            throw new IllegalArgumentException ("interval1 can't be null.") ;
        if (interval2 == null)
            throw new IllegalArgumentException ("interval2 can't be null.") ;

        List<OriginInterval> res ;

        // The intervals must touch or overlap in both index spaces. For example, [0,3[ to [0,3[
        // and [3,5[ to [3,5[ merge into [0,5[ to [0,5[. However, [0,3[ to [0,3[ and [3,5[ to [6,8[
        // stay separate, because 3 is less than 6.
        if (interval1.getTo() >= interval2.getFrom()
            && interval1.getOriginToIndex() >= interval2.getOriginFromIndex())
            {
            if (interval1.getTo() > interval2.getFrom())
                {
                // the overlap must have the same length in both index spaces
                int delta1 = interval1.getTo() - interval2.getFrom() ;
                int delta2 = interval1.getOriginToIndex() - interval2.getOriginFromIndex() ;
                // An unequal overlap would mean the two intervals disagree about which original
                // index a shared position maps to.
                assert delta1 == delta2 ;
                }

            // The merged interval spans interval1's starts to interval2's ends. The OriginInterval
            // constructor rechecks that both lengths agree.
            OriginInterval mergedInterval = new OriginInterval (interval1.getFrom(), interval2.getTo(),
                                                                interval1.getOriginFromIndex(), interval2.getOriginToIndex()) ;
            res = Collections.singletonList (mergedInterval) ;
            }
        else
            {
            // not contiguous in both index spaces: keep both intervals
            res = Arrays.asList (interval1, interval2) ;
            }

        return res ;
        }

    @Override
    public OriginInterval buildSubInterval (OriginInterval initialInterval, int newFrom, int newTo)
        {
        if (initialInterval == null)
            throw new IllegalArgumentException ("originInterval can't be null.") ;

        assert initialInterval.contains (new Interval (newFrom, newTo)) ;

        int fromDelta = newFrom - initialInterval.getFrom() ;
        // The original range is cut at the same offset as the current one. For example, [5,10[ to
        // [3,8[ cut to [6,8[ has delta 1, which gives origin [4,6[.
        int newOriginFromIndex = initialInterval.getOriginFromIndex() + fromDelta ;
        int newOriginToIndex = newOriginFromIndex + (newTo - newFrom) ;
        return new OriginInterval (newFrom, newTo, newOriginFromIndex, newOriginToIndex) ;
        }

    @Override
    public OriginInterval buildShiftedInterval (OriginInterval initialInterval, int distance)
        {
        // Only the current positions move. The original indices describe the starting list and
        // stay fixed.
        return new OriginInterval (initialInterval.getFrom() + distance, initialInterval.getTo() + distance, initialInterval.getOriginFromIndex(), initialInterval.getOriginToIndex()) ;
        }
    }
