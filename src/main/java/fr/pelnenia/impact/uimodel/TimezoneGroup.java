/*
 * Groups an id, a name and an observable list of Timezone entries into one XML-bound model object.
 * The constructor registers the group as the parent of its list, and buildState asks the list for
 * its per-item states. deepClone passes the list through the list's own deepClone. Scalar setters
 * use the inherited change hooks, while the list has no setter and is changed through the object
 * that getTimezone returns.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.TimezoneGroupState;
import fr.pelnenia.impact.uimodel.state.TimezoneState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "timezoneGroup", propOrder = {
    "idTZGp",
    "name",
    "timezone"
})
public class TimezoneGroup
    extends Pojo
{
    protected int idTZGp;
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected List<Timezone> timezone = new ObservableListImpact<Timezone>();
    public static final String PN_IDTZGP = "idTZGp";
    public static final String PN_NAME = "name";
    public static final String PN_TIMEZONE = "timezone";

    public TimezoneGroup() {
        super();
        // Hands this group to the list as its parent right after construction, before any caller
        // can add entries.
        if (this.timezone!= null) {
            ((ObservableListImpact<Timezone> ) this.timezone).initParent(this);
        }
    }

    public int getIdTZGp() {
        return idTZGp;
    }

    public void setIdTZGp(int value) {
        Object oldValue = this.idTZGp;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_IDTZGP, oldValue, newValue, null)) {
            this.idTZGp = value;
            doAfterModelDataChange(PN_IDTZGP, oldValue, newValue, null);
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

    // Recreates an empty list if the field was set to null, so callers never get null from this
    // getter.
    public List<Timezone> getTimezone() {
        if (timezone == null) {
            timezone = new ObservableListImpact<Timezone>();
        }
        return timezone;
    }

    protected TimezoneGroupState buildState() {
        int idTZGpState = this.idTZGp;
        String nameState = this.name;
        // Reads the field directly rather than through getTimezone, so the list must be non-null
        // when a state is built. The raw cast lets the list's state be assigned to
        // List<TimezoneState> without a checked conversion.
        List<TimezoneState> timezoneState = ((ObservableListImpact) this.timezone).getState();
        return new TimezoneGroupState(idTZGpState, nameState, timezoneState);
    }

    public TimezoneGroupState getState() {
        return ((TimezoneGroupState) super.getState());
    }

    public TimezoneGroup deepClone() {
        TimezoneGroup result = ((TimezoneGroup) super.deepClone());
        if (this.name!= null) {
            result.name = this.name;
        }
        if (this.timezone!= null) {
            // The list builds its own clone, and it receives the new group as the argument rather
            // than this one.
            result.timezone = ((ObservableListImpact<Timezone> ) this.timezone).deepClone(result);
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
            TimezoneGroup timezoneGroup = ((TimezoneGroup) other);
            result = ((((this.idTZGp == timezoneGroup.idTZGp)&&deepEquals(this.name, timezoneGroup.name))&&deepEquals(this.timezone, timezoneGroup.timezone)));
        }
        return result;
    }

    protected String getClassName() {
        return "TimezoneGroup";
    }

}
