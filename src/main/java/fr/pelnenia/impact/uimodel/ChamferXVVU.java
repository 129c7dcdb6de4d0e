package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferXVVUState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The three angles and radius are defined by an X shape or a V or U curve. One-
 * shot/compound/continuer. A chamfer of 0 angle is equivalent to no chamfer but it is a modifier
 * that the system accounts for. Therefore, to cancel it, it is necessary to remove the chamfer.
 * 
 * At the end of the chamfer a fillet must be inserted, given by the value r.
 * 
 *  To access the state variant of this object use {@link #getState() } method.<br />
 * 
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamferXVVU", propOrder = {
    "r"
})
public class ChamferXVVU
    extends ChamferThreeFloors
{

    // Fillet radius placed at the end of the chamfer; it is the only field this class adds to the
    // three-floor chamfer and the only one it compares in deepEquals.
    protected double r;

    /**
     * The property name for r.
     * 
     */
    public final static String PN_R = "r";

    public double getR() {
        return r;
    }

    public void setR(double value) {
        Object oldValue = this.r;
        Object newValue = value;
        // The change is applied only when doBeforeModelDataChange returns true; otherwise r keeps
        // its old value and no after-change call is made.
        boolean doIt = this.doBeforeModelDataChange(PN_R, oldValue, newValue, null);
        if (doIt) {
            this.r = value;
            this.doAfterModelDataChange(PN_R, oldValue, newValue, null);
        }
    }

    @Override
    protected ChamferXVVUState buildState() {
        // The nine values are copied into locals first and then handed to the state constructor in
        // its own order (spacing, heelWidth, s, angle1, angle2, h, angle3, h2, r), which differs
        // from the read order.
        double rState = r;
        double angle3State = angle3;
        double h2State = h2;
        double angle1State = angle1;
        double angle2State = angle2;
        double hState = h;
        double sState = s;
        double spacingState = spacing;
        double heelWidthState = heelWidth;
        return new ChamferXVVUState(spacingState, heelWidthState, sState, angle1State, angle2State, hState, angle3State, h2State, rState);
    }

    @Override
    public ChamferXVVUState getState() {
        return ((ChamferXVVUState) super.getState());
    }

    @Override
    public ChamferXVVU deepClone() {
        return (ChamferXVVU) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result) {
                ChamferXVVU typedOther = ((ChamferXVVU) other);
                // Exact double comparison, so radii that differ only by rounding make two chamfers
                // unequal.
                result = ((this.r == typedOther.r));
            }
            return result;
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        return "ChamferXVVU";
    }

}
