/*
 * Bundles a DateState and a TimeState into one object with final fields. The constructor stores
 * both without checks, so either may be null.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class DateTimeInfoState implements IState {

    public final DateState date;

    public final TimeState time;

    public DateTimeInfoState( DateState date,
                              TimeState time ) {

        this.date = date;
        this.time = time;

    }

    public final DateState getDate() {
        return this.date;
    }

    public final TimeState getTime() {
        return this.time;
    }

}
