/*
 * Models an association made of an ordered, observable list of indication groups. The constructor
 * registers this object with the list through initParent, and getGroup hands out that same list
 * for edits. buildState wraps the list's own state in an IndicationAssociationState. deepClone
 * copies the list under the new object, and deepEquals compares the list through the inherited
 * helper once the base comparison passes.
 */
package fr.pelnenia.impact.uimodel;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indicationAssociation", propOrder = {
    "group"
})
public class IndicationAssociation extends fr.pelnenia.impact.core.Pojo {

    // Initialised at declaration, so the list already exists when the constructor body runs after
    // super().
    protected List<fr.pelnenia.impact.uimodel.IndicationGroup> group = new fr.pelnenia.impact.core.ObservableListImpact();
    public static final String PN_GROUP = "group";

    public IndicationAssociation() {
        super();
        if (group!= null) {
            ((fr.pelnenia.impact.core.ObservableListImpact) group).initParent(this);
        }
    }

    // No setter exists for the list, so callers change groups by mutating the returned list. A
    // null field is first replaced by a new empty observable list.
    public List<fr.pelnenia.impact.uimodel.IndicationGroup> getGroup() {
        if (group == null) {
            group = new fr.pelnenia.impact.core.ObservableListImpact();
        }
        return this.group;
    }

    protected fr.pelnenia.impact.uimodel.state.IndicationAssociationState buildState() {
        List<fr.pelnenia.impact.uimodel.state.IndicationGroupState> groupState = ((fr.pelnenia.impact.core.ObservableListImpact) group).getState();
        return new fr.pelnenia.impact.uimodel.state.IndicationAssociationState(groupState);
    }

    // Narrows the inherited getState result; the cast assumes the base returns an
    // IndicationAssociationState.
    public fr.pelnenia.impact.uimodel.state.IndicationAssociationState getState() {
        return ((fr.pelnenia.impact.uimodel.state.IndicationAssociationState) super.getState());
    }

    public IndicationAssociation deepClone() {
        IndicationAssociation result = ((IndicationAssociation) super.deepClone());
        if (group!= null) {
            // The cloned list is given the new object, not this one, as its owner.
            result.group = ((fr.pelnenia.impact.core.ObservableListImpact) group).deepClone(result);
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Requires an exact class match, so an instance of a subclass never equals an instance of
        // this class.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            IndicationAssociation indicationAssociation = ((IndicationAssociation) other);
            result = (deepEquals(group, indicationAssociation.group));
        }
        return result;
    }

    protected String getClassName() {
        return "IndicationAssociation";
    }

}
