/*
 * Models the indications document: a list of indications plus one required association, tagged
 * with model version "1.2". The list is registered to this object through initParent and changed
 * in place via getIndication. The association is swapped as a whole via setAssociation, which runs
 * the change hooks. buildState nests the list's state and the association's own state into an
 * IndicationsState. deepClone copies both children under the new object, and deepEquals checks the
 * list, the association and the version in that order.
 */
package fr.pelnenia.impact.uimodel;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indications", propOrder = {
    "indication",
    "association"
})
public class Indications
    extends fr.pelnenia.impact.core.Pojo
{

    protected List<fr.pelnenia.impact.uimodel.Indication> indication = new fr.pelnenia.impact.core.ObservableListImpact();
    @XmlElement(required = true)
    protected fr.pelnenia.impact.uimodel.IndicationAssociation association;
    // A constant shared by every instance; buildState copies it into the state as
    // MODEL_VERSIONState.
    @XmlAttribute(name = "modelVersion")
    public final static String MODEL_VERSION = "1.2";
    public static final String PN_INDICATION = "indication";
    public static final String PN_ASSOCIATION = "association";
    // Holds the Java field name, not the XML attribute name "modelVersion".
    public static final String PN_MODEL_VERSION = "MODEL_VERSION";

    public Indications() {
        super();
        if (indication!= null) {
            ((fr.pelnenia.impact.core.ObservableListImpact) indication).initParent(this);
        }
    }

    // Returns the live list, so callers add indications by mutating it. A null field is replaced
    // by a new empty observable list first.
    public List<fr.pelnenia.impact.uimodel.Indication> getIndication() {
        if (indication == null) {
            indication = new fr.pelnenia.impact.core.ObservableListImpact();
        }
        return this.indication;
    }

    public fr.pelnenia.impact.uimodel.IndicationAssociation getAssociation() {
        return association;
    }

    // Replaces the whole association, so edits made inside the association object do not pass
    // through this setter. A vetoed change, where the before hook returns false, leaves the old
    // association in place with no after notification.
    public void setAssociation(fr.pelnenia.impact.uimodel.IndicationAssociation value) {
        Object oldValue = this.association;
        Object newValue = value;
        if (doBeforeModelDataChange("association", oldValue, newValue, null)) {
            this.association = value;
            doAfterModelDataChange("association", oldValue, newValue, null);
        }
    }

    protected fr.pelnenia.impact.uimodel.state.IndicationsState buildState() {
        List<fr.pelnenia.impact.uimodel.state.IndicationState> indicationState = ((fr.pelnenia.impact.core.ObservableListImpact) indication).getState();
        // Calls getState on association directly, so association must be set before a state is
        // built.
        fr.pelnenia.impact.uimodel.state.IndicationAssociationState associationState = association.getState();
        String MODEL_VERSIONState = MODEL_VERSION;
        return new fr.pelnenia.impact.uimodel.state.IndicationsState(indicationState, associationState, MODEL_VERSIONState);
    }

    public fr.pelnenia.impact.uimodel.state.IndicationsState getState() {
        return ((fr.pelnenia.impact.uimodel.state.IndicationsState) super.getState());
    }

    public Indications deepClone() {
        Indications result = ((Indications) super.deepClone());
        if (indication!= null) {
            result.indication = ((fr.pelnenia.impact.core.ObservableListImpact) indication).deepClone(result);
        }
        if (association!= null) {
            // The association's clone is built with the new Indications as its argument and cast
            // back.
            result.association = ((fr.pelnenia.impact.uimodel.IndicationAssociation) association.deepClone(result));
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
            Indications indications = ((Indications) other);
            // Short-circuits, so association is compared only when the indication lists match.
            result = ((deepEquals(indication, indications.indication)&&deepEquals(association, indications.association))&&deepEquals(MODEL_VERSION, indications.MODEL_VERSION));
        }
        return result;
    }

    protected String getClassName() {
        return "Indications";
    }

}
