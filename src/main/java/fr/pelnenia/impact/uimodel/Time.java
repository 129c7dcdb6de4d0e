/*
 * Stores an hour and minute pair as an observable, XML-bound model object. Its setters are gated
 * by the inherited change hooks, a TimeState snapshot is built from both ints, and clone and
 * equality support sit on top of the base class.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.TimeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "time", propOrder = {
    "hour",
    "minute"
})
public class Time
    extends Pojo
{
    protected int hour;
    protected int minute;
    public static final String PN_HOUR = "hour";
    public static final String PN_MINUTE = "minute";

    public int getHour() {
        return hour;
    }

    // Any int is accepted with no range check, so for example setHour(25) is stored as is if the
    // before hook allows it.
    public void setHour(int value) {
        Object oldValue = this.hour;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_HOUR, oldValue, newValue, null)) {
            this.hour = value;
            doAfterModelDataChange(PN_HOUR, oldValue, newValue, null);
        }
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int value) {
        Object oldValue = this.minute;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MINUTE, oldValue, newValue, null)) {
            this.minute = value;
            doAfterModelDataChange(PN_MINUTE, oldValue, newValue, null);
        }
    }

    protected TimeState buildState() {
        // The snapshot takes copies of the two ints, so later setter calls do not alter a
        // TimeState that was already built.
        int hourState = this.hour;
        int minuteState = this.minute;
        return new TimeState(hourState, minuteState);
    }

    public TimeState getState() {
        return ((TimeState) super.getState());
    }

    public Time deepClone() {
        return (Time) super.deepClone();
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Compares exact runtime classes, so an instance of a subclass of Time is never deep-equal
        // to a plain Time.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            Time time = ((Time) other);
            result = ((this.hour == time.hour)&&(this.minute == time.minute));
        }
        return result;
    }

    protected String getClassName() {
        return "Time";
    }

}
