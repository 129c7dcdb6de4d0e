/*
 * Immutable result of a batch of list edits. It holds two views of the same changes. The first
 * view splits the edits into pure insertions, deletions carrying the removed elements, and
 * replacements. The second view keeps the raw merged insertions and deletions they were derived
 * from. Every list is copied on construction and exposed read-only. When assertions are enabled,
 * the constructor also checks that every replacement lies before the first pure insertion and the
 * first pure deletion.
 */
package fr.pelnenia.xtools.dn.lists.listnode.change;

import fr.pelnenia.util.interval.IInterval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListNodeChange<E>
    {
    /**
     * Positions of inserted elements that did not replace anything.
     */
    private List<IInterval> insertions ;
    /**
     * Removed ranges that were not replaced. Each range carries the removed elements.
     */
    private List<IntervalWithElements<E>> deletions ;
    /**
     * Ranges where elements were replaced. Each range carries the elements that were removed.
     */
    private List<IntervalWithElements<E>> replacements ;
    private List<IInterval> allInsertions ;
    /**
     * Every deletion, including the parts later classed as replacements.
     */
    private List<IntervalWithElements<E>> allDeletions ;

    public ListNodeChange (List<IInterval> insertions,
                           List<IntervalWithElements<E>> deletions,
                           List<IntervalWithElements<E>> replacements,
                           List<IInterval> allInsertions,
                           List<IntervalWithElements<E>> allDeletions)
        {
        if (insertions == null)
            throw new IllegalArgumentException ("insertions can't be null.") ;
        if (deletions == null)
            throw new IllegalArgumentException ("deletions can't be null.") ;
        if (replacements == null)
            throw new IllegalArgumentException ("replacements can't be null.") ;
        if (allInsertions == null)
            throw new IllegalArgumentException ("allInsertions can't be null.") ;
        if (allDeletions == null)
            throw new IllegalArgumentException ("allDeletions can't be null.") ;

        this.insertions = new ArrayList<IInterval> (insertions) ;
        this.deletions = new ArrayList<IntervalWithElements<E>> (deletions) ;
        this.replacements = new ArrayList<IntervalWithElements<E>> (replacements) ;
        this.allInsertions = new ArrayList<IInterval> (allInsertions) ;
        this.allDeletions = new ArrayList<IntervalWithElements<E>> (allDeletions) ;

        // Runs only with assertions enabled. It reads first and last entries, so it assumes each
        // list is sorted.
        assert checkValidity() ;
        }

    public List<IInterval> getInsertions()
        {
        return Collections.unmodifiableList (insertions) ;
        }

    public List<IntervalWithElements<E>> getDeletions()
        {
        return Collections.unmodifiableList (deletions) ;
        }

    public List<IntervalWithElements<E>> getReplacements()
        {
        return Collections.unmodifiableList (replacements) ;
        }

    public List<IInterval> getAllInsertions()
        {
        return Collections.unmodifiableList (allInsertions) ;
        }

    public List<IntervalWithElements<E>> getAllDeletions()
        {
        return Collections.unmodifiableList (allDeletions) ;
        }

    /**
     * Looks only at the split lists. The all-lists are built from the same edits, so they are not
     * needed for this answer.
     */
    public boolean containsChanges()
        {
        boolean hasChanges = false ;

        hasChanges = hasChanges || insertions.size() > 0 ;
        hasChanges = hasChanges || deletions.size() > 0  ;
        hasChanges = hasChanges || replacements.size() > 0 ;

        return hasChanges ;
        }

    private boolean checkValidity()
        {
        // check that replacements do not overlap insertions or deletions
        boolean valid = true ;

        if (replacements.size() > 0)
            {
            // The last replacement ends furthest to the right, given a sorted list.
            int maxReplacementsTo = replacements.get (replacements.size() - 1).getTo() ;

            if (insertions.size() > 0)
                {
                int minInsertionsFrom = insertions.get (0).getFrom() ;
                // Replacements must end at or before the first insertion starts. For example, a
                // last replacement ending at 4 with an insertion at 4 passes, while an insertion
                // at 3 fails.
                valid = valid && maxReplacementsTo <= minInsertionsFrom ;
                }

            if (deletions.size() > 0)
                {
                int minDeletionsFrom = deletions.get (0).getFrom() ;
                valid = valid && maxReplacementsTo <= minDeletionsFrom ;
                }
            }

        return valid ;
        }
    }
