/*
 * Describes one timezone entry as an observable, XML-bound model object: an int id, a name, and a
 * UTC offset split into hour and minute. Every setter passes old and new values to the inherited
 * before and after hooks. buildState packs the four fields into a TimezoneState, and deepClone and
 * deepEquals extend the base class versions with this class's fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.TimezoneState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "timezone", propOrder = {
    "idTZ",
    "name",
    "utcHour",
    "utcMinute"
})
public class Timezone
    extends Pojo
{
    protected int idTZ;
    // Marked required in the XML schema mapping, but nothing in this class stops the field from
    // being set to null.
    @XmlElement(required = true)
    protected String name;
    protected int utcHour;
    protected int utcMinute;
    public static final String PN_IDTZ = "idTZ";
    public static final String PN_NAME = "name";
    public static final String PN_UTCHOUR = "utcHour";
    public static final String PN_UTCMINUTE = "utcMinute";

    public int getIdTZ() {
        return idTZ;
    }

    public void setIdTZ(int value) {
        Object oldValue = this.idTZ;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_IDTZ, oldValue, newValue, null)) {
            this.idTZ = value;
            doAfterModelDataChange(PN_IDTZ, oldValue, newValue, null);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        Object oldValue = this.name;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NAME, oldValue, newValue, null)) {
            this.name = value;
            doAfterModelDataChange(PN_NAME, oldValue, newValue, null);
        }
    }

    public int getUtcHour() {
        return utcHour;
    }

    // The offset hour and minute are stored independently with no range or sign check, and this
    // class never combines them into one value.
    public void setUtcHour(int value) {
        Object oldValue = this.utcHour;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_UTCHOUR, oldValue, newValue, null)) {
            this.utcHour = value;
            doAfterModelDataChange(PN_UTCHOUR, oldValue, newValue, null);
        }
    }

    public int getUtcMinute() {
        return utcMinute;
    }

    public void setUtcMinute(int value) {
        Object oldValue = this.utcMinute;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_UTCMINUTE, oldValue, newValue, null)) {
            this.utcMinute = value;
            doAfterModelDataChange(PN_UTCMINUTE, oldValue, newValue, null);
        }
    }

    protected TimezoneState buildState() {
        int idTZState = this.idTZ;
        // Strings are immutable, so sharing the name reference with the snapshot cannot let later
        // edits leak in; setName replaces the reference rather than changing it.
        String nameState = this.name;
        int utcHourState = this.utcHour;
        int utcMinuteState = this.utcMinute;
        return new TimezoneState(idTZState, nameState, utcHourState, utcMinuteState);
    }

    public TimezoneState getState() {
        return ((TimezoneState) super.getState());
    }

    public Timezone deepClone() {
        Timezone result = ((Timezone) super.deepClone());
        // The String reference is shared with the clone. A null name is skipped, which leaves the
        // clone's name as super.deepClone produced it.
        if (this.name!= null) {
            result.name = this.name;
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            Timezone timezone = ((Timezone) other);
            // The && chain stops at the first mismatch, so, for example, differing ids skip the
            // name and offset comparisons entirely.
            result = ((((this.idTZ == timezone.idTZ)&&deepEquals(this.name, timezone.name))&&(this.utcHour == timezone.utcHour))&&(this.utcMinute == timezone.utcMinute));
        }
        return result;
    }

    protected String getClassName() {
        return "Timezone";
    }

}
