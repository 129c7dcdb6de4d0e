/*
 * Holds one region-of-interest definition as an XML-bound model object: four string settings, a
 * rectangle (RoiRectInstance) and a wrapper around a list of quantities (RoiQuantities). Every
 * setter routes its change through the inherited doBeforeModelDataChange and
 * doAfterModelDataChange pair. A change can therefore be refused before the field is touched, and
 * is reported after it is. buildState flattens the object into a RoiDefinitionState by taking the
 * strings as they are and asking each child for its own state. deepClone and deepEquals recurse
 * into the same two children, and JAXB reads and writes the fields directly in the propOrder
 * sequence.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.RoiDefinitionState;
import fr.pelnenia.impact.uimodel.state.RoiQuantitiesState;
import fr.pelnenia.impact.uimodel.state.RoiRectInstanceState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields themselves, not the getters, so the setter hooks do not run while
 * unmarshalling fills the fields. propOrder fixes the element order in the XML and must name each
 * bound field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "roiDefinition", propOrder = {
    "roiTypeView",
    "roiPlan",
    "roiType",
    "coordinateSystem",
    "roiRectInstance",
    "roiQuantities"
})
public class RoiDefinition
    extends Pojo
{

    @XmlElement(required = true)
    protected String roiTypeView;
    @XmlElement(required = true)
    protected String roiPlan;
    @XmlElement(required = true)
    protected String roiType;
    @XmlElement(required = true)
    protected String coordinateSystem;
    // buildState calls getState on this field and on roiQuantities with no null check, so both
    // must be set before a state is built. deepClone and deepEquals do accept null here.
    @XmlElement(required = true)
    protected RoiRectInstance roiRectInstance;
    @XmlElement(required = true)
    protected RoiQuantities roiQuantities;
    // Property names passed to the change hooks; each one matches its field name and its propOrder
    // entry, so renaming a field means changing its constant too.
    public final static String PN_ROITYPEVIEW = "roiTypeView";
    public final static String PN_ROIPLAN = "roiPlan";
    public final static String PN_ROITYPE = "roiType";
    public final static String PN_COORDINATESYSTEM = "coordinateSystem";
    public final static String PN_ROIRECTINSTANCE = "roiRectInstance";
    public final static String PN_ROIQUANTITIES = "roiQuantities";

    /**
     * Obtient la valeur de la propri閠?roiTypeView.
     * 
     */
    public String getRoiTypeView() {
        return roiTypeView;
    }

    /**
     * D閒ir la valeur de la propri閠?roiTypeView.
     * 
     */
    public void setRoiTypeView(String value) {
        // The old and new values are passed as Object, and the field is written only when
        // doBeforeModelDataChange returns true. On false the old value stays and
        // doAfterModelDataChange is not called. The last argument is null in every setter of this
        // class.
        Object oldValue = this.roiTypeView;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiDefinition.PN_ROITYPEVIEW, oldValue, newValue, null)) {
            this.roiTypeView = value;
            doAfterModelDataChange(RoiDefinition.PN_ROITYPEVIEW, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?roiPlan.
     * 
     */
    public String getRoiPlan() {
        return roiPlan;
    }

    /**
     * D閒ir la valeur de la propri閠?roiPlan.
     * 
     */
    public void setRoiPlan(String value) {
        Object oldValue = this.roiPlan;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiDefinition.PN_ROIPLAN, oldValue, newValue, null)) {
            this.roiPlan = value;
            doAfterModelDataChange(RoiDefinition.PN_ROIPLAN, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?roiType.
     * 
     */
    public String getRoiType() {
        return roiType;
    }

    /**
     * D閒ir la valeur de la propri閠?roiType.
     * 
     */
    public void setRoiType(String value) {
        Object oldValue = this.roiType;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiDefinition.PN_ROITYPE, oldValue, newValue, null)) {
            this.roiType = value;
            doAfterModelDataChange(RoiDefinition.PN_ROITYPE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?coordinateSystem.
     * 
     */
    public String getCoordinateSystem() {
        return coordinateSystem;
    }

    /**
     * D閒ir la valeur de la propri閠?coordinateSystem.
     * 
     */
    public void setCoordinateSystem(String value) {
        Object oldValue = this.coordinateSystem;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiDefinition.PN_COORDINATESYSTEM, oldValue, newValue, null)) {
            this.coordinateSystem = value;
            doAfterModelDataChange(RoiDefinition.PN_COORDINATESYSTEM, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?roiRectInstance.
     * 
     */
    public RoiRectInstance getRoiRectInstance() {
        return roiRectInstance;
    }

    /**
     * D閒ir la valeur de la propri閠?roiRectInstance.
     * 
     */
    public void setRoiRectInstance(RoiRectInstance value) {
        Object oldValue = this.roiRectInstance;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiDefinition.PN_ROIRECTINSTANCE, oldValue, newValue, null)) {
            this.roiRectInstance = value;
            doAfterModelDataChange(RoiDefinition.PN_ROIRECTINSTANCE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?roiQuantities.
     * 
     */
    public RoiQuantities getRoiQuantities() {
        return roiQuantities;
    }

    /**
     * D閒ir la valeur de la propri閠?roiQuantities.
     * 
     */
    public void setRoiQuantities(RoiQuantities value) {
        Object oldValue = this.roiQuantities;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiDefinition.PN_ROIQUANTITIES, oldValue, newValue, null)) {
            this.roiQuantities = value;
            doAfterModelDataChange(RoiDefinition.PN_ROIQUANTITIES, oldValue, newValue, null);
        }
    }

    @Override
    protected RoiDefinitionState buildState() {
        // The strings go into the state by reference, while the two children contribute their own
        // state objects, so the result nests a RoiRectInstanceState and a RoiQuantitiesState.
        String roiTypeViewState = roiTypeView;
        String roiPlanState = roiPlan;
        String roiTypeState = roiType;
        String coordinateSystemState = coordinateSystem;
        RoiRectInstanceState roiRectInstanceState = roiRectInstance.getState();
        RoiQuantitiesState roiQuantitiesState = roiQuantities.getState();
        return new RoiDefinitionState(roiTypeViewState, roiPlanState, roiTypeState, coordinateSystemState, roiRectInstanceState, roiQuantitiesState);
    }

    @Override
    public RoiDefinitionState getState() {
        return ((RoiDefinitionState) super.getState());
    }

    @Override
    public RoiDefinition deepClone() {
        // A null field is skipped and keeps whatever the base deepClone produced. Strings are
        // reassigned by reference. Each child goes through deepClone(result), which receives the
        // new RoiDefinition rather than this one.
        RoiDefinition result = ((RoiDefinition) super.deepClone());
        if (this.roiTypeView!= null) {
            result.roiTypeView = this.roiTypeView;
        }
        if (this.roiPlan!= null) {
            result.roiPlan = this.roiPlan;
        }
        if (this.roiType!= null) {
            result.roiType = this.roiType;
        }
        if (this.coordinateSystem!= null) {
            result.coordinateSystem = this.coordinateSystem;
        }
        if (this.roiRectInstance!= null) {
            result.roiRectInstance = ((RoiRectInstance) this.roiRectInstance.deepClone(result));
        }
        if (this.roiQuantities!= null) {
            result.roiQuantities = ((RoiQuantities) this.roiQuantities.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Uses getClass equality, not instanceof, so an instance of a subclass never equals a
        // RoiDefinition. The fields are compared only after the base comparison passes.
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result) {
                RoiDefinition roiDefinition = ((RoiDefinition) other);
                // The && chain stops at the first differing property; strings and children are
                // compared through the inherited deepEquals helper.
                result = ((((((deepEquals(this.roiTypeView, roiDefinition.roiTypeView)&&deepEquals(this.roiPlan, roiDefinition.roiPlan))&&deepEquals(this.roiType, roiDefinition.roiType))&&deepEquals(this.coordinateSystem, roiDefinition.coordinateSystem))&&deepEquals(this.roiRectInstance, roiDefinition.roiRectInstance))&&deepEquals(this.roiQuantities, roiDefinition.roiQuantities)));
            }
            return result;
        }
        return false;
    }

    @Override
    protected String getClassName() {
        // Returned as a literal, so it does not follow a rename of the class.
        return "RoiDefinition";
    }

}
