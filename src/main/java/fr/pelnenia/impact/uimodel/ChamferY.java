package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferYState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The angle is the chamfer angle the heel is parallel to the surface this chamfer has no heel the Y
 * allows, with respect to the axes, to orient or position the chamfer.
 * 
 *  To access the state variant of this object use {@link #getState() } method.<br />
 * 
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamferY", propOrder = {
    "angle"
})
public class ChamferY
    extends AsymmetricChamfer
{

    // Chamfer angle; the orientation read in buildState is inherited from AsymmetricChamfer.
    protected double angle;

    /**
     * The property name for angle.
     * 
     */
    public final static String PN_ANGLE = "angle";

    public double getAngle() {
        return angle;
    }

    public void setAngle(double value) {
        Object oldValue = this.angle;
        Object newValue = value;
        // If the pre-change hook vetoes, the angle is left unchanged and listeners get no
        // after-change call.
        boolean doIt = this.doBeforeModelDataChange(PN_ANGLE, oldValue, newValue, null);
        if (doIt) {
            this.angle = value;
            this.doAfterModelDataChange(PN_ANGLE, oldValue, newValue, null);
        }
    }

    @Override
    protected ChamferYState buildState() {
        double angleState = angle;
        EnumOrientationChamfer orientationState = orientation;
        double sState = s;
        double spacingState = spacing;
        double heelWidthState = heelWidth;
        // The angle is passed last, after orientation and s, even though it is read first.
        return new ChamferYState(spacingState, heelWidthState, orientationState, sState, angleState);
    }

    @Override
    public ChamferYState getState() {
        return ((ChamferYState) super.getState());
    }

    @Override
    public ChamferY deepClone() {
        return (ChamferY) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result) {
                ChamferY typedOther = ((ChamferY) other);
                // Exact double equality on the angle, checked only after the inherited fields
                // already match.
                result = ((this.angle == typedOther.angle));
            }
            return result;
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        return "ChamferY";
    }

}
