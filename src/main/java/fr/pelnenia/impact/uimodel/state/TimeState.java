/*
 * Hour and minute as ints; the constructor accepts any values, so nothing here limits them to a
 * clock range.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import lombok.Getter;

public class TimeState implements IState {
    @Getter
    public final int hour;
    @Getter
    public final int minute;

    public TimeState(int hour, int minute) {
        super();
        this.hour = hour;
        this.minute = minute;
    }

}
