/*
 * Wraps an observable list of TimezoneGroup objects as an XML-bound model object. The constructor
 * attaches itself as the list's parent, and buildState turns the list into a TimezonesState.
 * deepClone and deepEquals handle the list through its own deepClone and the inherited deepEquals,
 * and there is no setter for the list.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.TimezoneGroupState;
import fr.pelnenia.impact.uimodel.state.TimezonesState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "timezones", propOrder = {
    "timezoneGroup"
})
public class Timezones
    extends Pojo
{
    // Required in the schema mapping, so the mapped schema expects at least one timezoneGroup
    // element. With field access, JAXB fills this list directly.
    @XmlElement(required = true)
    protected List<TimezoneGroup> timezoneGroup = new ObservableListImpact<TimezoneGroup>();
    public static final String PN_TIMEZONEGROUP = "timezoneGroup";

    public Timezones() {
        super();
        if (this.timezoneGroup!= null) {
            ((ObservableListImpact<TimezoneGroup> ) this.timezoneGroup).initParent(this);
        }
    }

    public List<TimezoneGroup> getTimezoneGroup() {
        if (timezoneGroup == null) {
            timezoneGroup = new ObservableListImpact<TimezoneGroup>();
        }
        return timezoneGroup;
    }

    protected TimezonesState buildState() {
        // The raw ObservableListImpact cast yields an unchecked List that is assigned to
        // List<TimezoneGroupState>. The field is read directly, so it must not be null at this
        // point.
        List<TimezoneGroupState> timezoneGroupState = ((ObservableListImpact) this.timezoneGroup).getState();
        return new TimezonesState(timezoneGroupState);
    }

    public TimezonesState getState() {
        return ((TimezonesState) super.getState());
    }

    public Timezones deepClone() {
        Timezones result = ((Timezones) super.deepClone());
        if (this.timezoneGroup!= null) {
            // The cloned list is produced by the list itself, with the new Timezones passed as the
            // argument.
            result.timezoneGroup = ((ObservableListImpact<TimezoneGroup> ) this.timezoneGroup).deepClone(result);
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
            Timezones timezones = ((Timezones) other);
            result = (deepEquals(this.timezoneGroup, timezones.timezoneGroup));
        }
        return result;
    }

    protected String getClassName() {
        return "Timezones";
    }

}
