/*
 * Carries an in-progress value and orders it against another one by its value alone, using a
 * required Comparator. Status and progress play no part in the ordering.
 */
package fr.pelnenia.xtools.dn;

import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;

import java.util.Comparator;

public class ComparableInProgressValue<V> extends InProgressValue<V> implements
        Comparable<IInProgressValue<V>> {
    private final Comparator<V> comparator;

    public ComparableInProgressValue(EnumProgressStatus progressStatus,
            double progress, V value, Comparator<V> comparator) {
        super(progressStatus, progress, value);
        if (comparator == null) {
            throw new IllegalArgumentException("comparator can't be null.");
        }
        this.comparator = comparator;
    }

    @Override
    public int compareTo(IInProgressValue<V> o) {
        V value1 = this.getValue();
        V value2;
        // A null argument is compared as a null value, so how null ranks is left to the
        // comparator.
        if (o != null) {
            value2 = o.getValue();
        } else {
            value2 = null;
        }
        return this.comparator.compare(value1, value2);
    }

}
