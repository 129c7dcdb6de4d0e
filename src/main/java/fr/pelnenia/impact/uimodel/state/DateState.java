/*
 * Keeps a day, a month and a year as three final ints with getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;


/**
 * Immutable snapshot of {@link fr.pelnenia.impact.uimodel.Date}.
 */
public class DateState implements IState {
    public final int day;
    public final int month;
    public final int year;

    /**
     * Order is day, month, year; no check is made that the three form a real calendar date.
     */
    public DateState(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public final int getDay() {
        return this.day;
    }

    public final int getMonth() {
        return this.month;
    }

    public final int getYear() {
        return this.year;
    }
}
