/*
 * Models nozzle geometry as a Geometrie made of two outer cylinders, a fillet, inner and outer
 * cones, three double measurements and a control type, bound to XML in a fixed element order. Each
 * setter boxes the old and new values, asks doBeforeModelDataChange whether the change may
 * proceed, assigns, then calls doAfterModelDataChange. buildState snapshots every field into a
 * NozzleState, taking the doubles and the enum by value and asking each geometric child for its
 * own state. deepClone copies the five child objects with the clone as parent, and deepEquals
 * compares children through deepEquals and doubles with ==.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ConeState;
import fr.pelnenia.impact.uimodel.state.CylindreExterneState;
import fr.pelnenia.impact.uimodel.state.FilletState;
import fr.pelnenia.impact.uimodel.state.NozzleState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder sets the XML element order; with FIELD access JAXB fills these fields directly,
 * bypassing the setters and their hooks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nozzle", propOrder = {
    "firstCylinder",
    "secondCylinder",
    "nozzleAngle",
    "fillet",
    "innerCone",
    "outerCone",
    "outerConnection",
    "innerConnection",
    "controlType"
})
public class Nozzle
    extends Geometrie
{

    // Both cylinders share the CylindreExterne type and are told apart only by field and element
    // name.
    @XmlElement(required = true)
    protected CylindreExterne firstCylinder;
    @XmlElement(required = true)
    protected CylindreExterne secondCylinder;
    // The three doubles default to 0.0 and are not marked required, unlike the object fields.
    protected double nozzleAngle;
    @XmlElement(required = true)
    protected Fillet fillet;
    @XmlElement(required = true)
    protected Cone innerCone;
    @XmlElement(required = true)
    protected Cone outerCone;
    protected double outerConnection;
    protected double innerConnection;
    // Writes the control type enum as an XML string value.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumControlType controlType;

    // Property names sent to the change hooks, one per field, to identify which field is changing.
    public static final String PN_FIRSTCYLINDER = "firstCylinder";
    public static final String PN_SECONDCYLINDER = "secondCylinder";
    public static final String PN_NOZZLEANGLE = "nozzleAngle";
    public static final String PN_FILLET = "fillet";
    public static final String PN_INNERCONE = "innerCone";
    public static final String PN_OUTERCONE = "outerCone";
    public static final String PN_OUTERCONNECTION = "outerConnection";
    public static final String PN_INNERCONNECTION = "innerConnection";
    public static final String PN_CONTROLTYPE = "controlType";

    public CylindreExterne getFirstCylinder() {
        return firstCylinder;
    }

    public void setFirstCylinder(CylindreExterne value) {
        Object oldValue = this.firstCylinder;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FIRSTCYLINDER, oldValue, newValue, null)) {
            this.firstCylinder = value;
            doAfterModelDataChange(PN_FIRSTCYLINDER, oldValue, newValue, null);
        }
    }

    public CylindreExterne getSecondCylinder() {
        return secondCylinder;
    }

    public void setSecondCylinder(CylindreExterne value) {
        Object oldValue = this.secondCylinder;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SECONDCYLINDER, oldValue, newValue, null)) {
            this.secondCylinder = value;
            doAfterModelDataChange(PN_SECONDCYLINDER, oldValue, newValue, null);
        }
    }

    public double getNozzleAngle() {
        return nozzleAngle;
    }

    public void setNozzleAngle(double value) {
        // Boxing turns the doubles into Double objects for the Object-typed hooks, for example
        // 12.5 becomes Double 12.5 for both old and new values.
        Object oldValue = this.nozzleAngle;
        Object newValue = value;
        // On a false return the angle stays unchanged and no after-hook runs.
        if (doBeforeModelDataChange(PN_NOZZLEANGLE, oldValue, newValue, null)) {
            this.nozzleAngle = value;
            doAfterModelDataChange(PN_NOZZLEANGLE, oldValue, newValue, null);
        }
    }

    public Fillet getFillet() {
        return fillet;
    }

    public void setFillet(Fillet value) {
        Object oldValue = this.fillet;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FILLET, oldValue, newValue, null)) {
            this.fillet = value;
            doAfterModelDataChange(PN_FILLET, oldValue, newValue, null);
        }
    }

    public Cone getInnerCone() {
        return innerCone;
    }

    public void setInnerCone(Cone value) {
        Object oldValue = this.innerCone;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INNERCONE, oldValue, newValue, null)) {
            this.innerCone = value;
            doAfterModelDataChange(PN_INNERCONE, oldValue, newValue, null);
        }
    }

    public Cone getOuterCone() {
        return outerCone;
    }

    public void setOuterCone(Cone value) {
        Object oldValue = this.outerCone;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OUTERCONE, oldValue, newValue, null)) {
            this.outerCone = value;
            doAfterModelDataChange(PN_OUTERCONE, oldValue, newValue, null);
        }
    }

    public double getOuterConnection() {
        return outerConnection;
    }

    public void setOuterConnection(double value) {
        Object oldValue = this.outerConnection;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OUTERCONNECTION, oldValue, newValue, null)) {
            this.outerConnection = value;
            doAfterModelDataChange(PN_OUTERCONNECTION, oldValue, newValue, null);
        }
    }

    public double getInnerConnection() {
        return innerConnection;
    }

    public void setInnerConnection(double value) {
        Object oldValue = this.innerConnection;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INNERCONNECTION, oldValue, newValue, null)) {
            this.innerConnection = value;
            doAfterModelDataChange(PN_INNERCONNECTION, oldValue, newValue, null);
        }
    }

    public EnumControlType getControlType() {
        return controlType;
    }

    public void setControlType(EnumControlType value) {
        Object oldValue = this.controlType;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CONTROLTYPE, oldValue, newValue, null)) {
            this.controlType = value;
            doAfterModelDataChange(PN_CONTROLTYPE, oldValue, newValue, null);
        }
    }


    protected NozzleState buildState() {
        // All five geometric children are dereferenced without checks, so each must be set before
        // building state, or NullPointerException is thrown.
        CylindreExterneState firstCylinderState = this.firstCylinder.getState();
        CylindreExterneState secondCylinderState = this.secondCylinder.getState();
        // Doubles and the control type are copied by value; a null controlType passes into the
        // state unchanged.
        double nozzleAngleState = this.nozzleAngle;
        FilletState filletState = this.fillet.getState();
        ConeState innerConeState = this.innerCone.getState();
        ConeState outerConeState = this.outerCone.getState();
        double outerConnectionState = this.outerConnection;
        double innerConnectionState = this.innerConnection;
        EnumControlType controlTypeState = this.controlType;
        return new NozzleState(firstCylinderState, secondCylinderState, nozzleAngleState, filletState, innerConeState, outerConeState, outerConnectionState, innerConnectionState, controlTypeState);
    }

    public NozzleState getState() {
        // Narrows the inherited result; the cast throws ClassCastException if it is not a
        // NozzleState.
        return ((NozzleState) super.getState());
    }

    public Nozzle deepClone() {
        Nozzle result = ((Nozzle) super.deepClone());
        // Each non-null child is copied with the clone as parent, so editing a copied cone or
        // cylinder leaves this nozzle's own child untouched.
        if (this.firstCylinder!= null) {
            result.firstCylinder = ((CylindreExterne) this.firstCylinder.deepClone(result));
        }
        if (this.secondCylinder!= null) {
            result.secondCylinder = ((CylindreExterne) this.secondCylinder.deepClone(result));
        }
        if (this.fillet!= null) {
            result.fillet = ((Fillet) this.fillet.deepClone(result));
        }
        if (this.innerCone!= null) {
            result.innerCone = ((Cone) this.innerCone.deepClone(result));
        }
        if (this.outerCone!= null) {
            result.outerCone = ((Cone) this.outerCone.deepClone(result));
        }
        // Enum constants are shared, so the same reference is kept; the check only skips assigning
        // null.
        if (this.controlType!= null) {
            result.controlType = this.controlType;
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact class match is required, so a subclass of Nozzle never equals a plain Nozzle.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            Nozzle nozzle = ((Nozzle) other);
            result = result&&deepEquals(this.firstCylinder, nozzle.firstCylinder);
            result = result&&deepEquals(this.secondCylinder, nozzle.secondCylinder);
            // Doubles use ==, so a nozzleAngle of NaN makes two otherwise identical nozzles
            // unequal, while 0.0 and -0.0 compare as equal.
            result = result&&(this.nozzleAngle == nozzle.nozzleAngle);
            result = result&&deepEquals(this.fillet, nozzle.fillet);
            result = result&&deepEquals(this.innerCone, nozzle.innerCone);
            result = result&&deepEquals(this.outerCone, nozzle.outerCone);
            result = result&&(this.outerConnection == nozzle.outerConnection);
            result = result&&(this.innerConnection == nozzle.innerConnection);
            // The enum goes through deepEquals like the object fields, and the chain stops at the
            // first mismatch.
            result = result&&deepEquals(this.controlType, nozzle.controlType);
        }
        return result;
    }

	// Returns the fixed name "Nozzle" rather than reading it from the runtime class, so a subclass
	// that does not override this reports the same name.
	@Override
	protected String getClassName() {
		return "Nozzle";
	}

}
