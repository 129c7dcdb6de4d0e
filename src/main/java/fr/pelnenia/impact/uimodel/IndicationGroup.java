/*
 * Models one indication group: a required master string plus an observable list of child strings.
 * Changes to master go through the before and after change hooks, while the child list is edited
 * in place through getChilds. buildState packs master and the list's state into an
 * IndicationGroupState. deepClone gives the copy its own child list, registered to the copy, and
 * deepEquals compares master and then childs after the base check.
 */
package fr.pelnenia.impact.uimodel;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indicationGroup", propOrder = {
    "master",
    "childs"
})
public class IndicationGroup
    extends fr.pelnenia.impact.core.Pojo
{

    // Required in the XML schema; JAXB binds it directly because the access type is FIELD.
    @XmlElement(required = true)
    protected String master;
    protected List<String> childs = new fr.pelnenia.impact.core.ObservableListImpact();
    public static final String PN_MASTER = "master";
    public static final String PN_CHILDS = "childs";

    public IndicationGroup() {
        super();
        if (childs!= null) {
            ((fr.pelnenia.impact.core.ObservableListImpact) childs).initParent(this);
        }
    }

    public String getMaster() {
        return master;
    }

    // If doBeforeModelDataChange returns false, the change is dropped: the field keeps its old
    // value and doAfterModelDataChange is not called. Both hooks receive the property name
    // "master", which matches PN_MASTER.
    public void setMaster(String value) {
        Object oldValue = this.master;
        Object newValue = value;
        if (doBeforeModelDataChange("master", oldValue, newValue, null)) {
            this.master = value;
            doAfterModelDataChange("master", oldValue, newValue, null);
        }
    }

    // Returns the live list, so adding or removing a child here changes this group directly. A
    // null field is replaced by a new empty observable list first.
    public List<String> getChilds() {
        if (childs == null) {
            childs = new fr.pelnenia.impact.core.ObservableListImpact();
        }
        return this.childs;
    }

    protected fr.pelnenia.impact.uimodel.state.IndicationGroupState buildState() {
        String masterState = master;
        List<String> childsState = ((fr.pelnenia.impact.core.ObservableListImpact) childs).getState();
        return new fr.pelnenia.impact.uimodel.state.IndicationGroupState(masterState, childsState);
    }

    public fr.pelnenia.impact.uimodel.state.IndicationGroupState getState() {
        return ((fr.pelnenia.impact.uimodel.state.IndicationGroupState) super.getState());
    }

    public IndicationGroup deepClone() {
        IndicationGroup result = ((IndicationGroup) super.deepClone());
        if (master!= null) {
            // Strings are immutable, so sharing the reference gives an exact copy.
            result.master = ((master));
        }
        if (childs!= null) {
            result.childs = ((fr.pelnenia.impact.core.ObservableListImpact) childs).deepClone(result);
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
            IndicationGroup indicationGroup = ((IndicationGroup) other);
            // Short-circuits, so childs is compared only when master matches.
            result = (deepEquals(master, indicationGroup.master)&&deepEquals(childs, indicationGroup.childs));
        }
        return result;
    }

    protected String getClassName() {
        return "IndicationGroup";
    }

}
