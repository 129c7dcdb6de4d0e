/*
 * Describes a rectangle for a region of interest through seven plain doubles: two half extents, a
 * center point, an origin point and an angle. Each setter boxes the old and new values and lets
 * doBeforeModelDataChange decide whether the field is written. doAfterModelDataChange is called
 * only after a write. buildState copies the seven values into a RoiRectInstanceState in propOrder
 * sequence; deepClone adds nothing to the base clone, and deepEquals compares all seven values
 * exactly. The fields are independent of one another: setting the center does not move the origin,
 * and nothing checks the sign of the half extents or the range of the angle.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.RoiRectInstanceState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "roiRectInstance", propOrder = {
    "halfWidth",
    "halfHeight",
    "posCenterX",
    "posCenterY",
    "posOriginX",
    "posOriginY",
    "angle"
})
public class RoiRectInstance
    extends Pojo
{

    // All seven values start at 0.0 until a setter or unmarshalling assigns them.
    protected double halfWidth;
    protected double halfHeight;
    protected double posCenterX;
    protected double posCenterY;
    protected double posOriginX;
    protected double posOriginY;
    protected double angle;
    // Property names handed to the change hooks; each one matches its field name and its propOrder
    // entry.
    public final static String PN_HALFWIDTH = "halfWidth";
    public final static String PN_HALFHEIGHT = "halfHeight";
    public final static String PN_POSCENTERX = "posCenterX";
    public final static String PN_POSCENTERY = "posCenterY";
    public final static String PN_POSORIGINX = "posOriginX";
    public final static String PN_POSORIGINY = "posOriginY";
    public final static String PN_ANGLE = "angle";

    /**
     * Obtient la valeur de la propri閠?halfWidth.
     * 
     */
    public double getHalfWidth() {
        return halfWidth;
    }

    /**
     * D閒ir la valeur de la propri閠?halfWidth.
     * 
     */
    public void setHalfWidth(double value) {
        // Worked case: setHalfWidth(3.5) while halfWidth is 1.0 passes Double 1.0 and Double 3.5
        // to both hooks and leaves halfWidth at 3.5. If the before hook returns false, halfWidth
        // stays 1.0 and the after hook never runs.
        Object oldValue = this.halfWidth;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiRectInstance.PN_HALFWIDTH, oldValue, newValue, null)) {
            this.halfWidth = value;
            doAfterModelDataChange(RoiRectInstance.PN_HALFWIDTH, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?halfHeight.
     * 
     */
    public double getHalfHeight() {
        return halfHeight;
    }

    /**
     * D閒ir la valeur de la propri閠?halfHeight.
     * 
     */
    public void setHalfHeight(double value) {
        Object oldValue = this.halfHeight;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiRectInstance.PN_HALFHEIGHT, oldValue, newValue, null)) {
            this.halfHeight = value;
            doAfterModelDataChange(RoiRectInstance.PN_HALFHEIGHT, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?posCenterX.
     * 
     */
    public double getPosCenterX() {
        return posCenterX;
    }

    /**
     * D閒ir la valeur de la propri閠?posCenterX.
     * 
     */
    public void setPosCenterX(double value) {
        // Moving the center leaves posOriginX and posOriginY as they were; no step here keeps the
        // two points in step.
        Object oldValue = this.posCenterX;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiRectInstance.PN_POSCENTERX, oldValue, newValue, null)) {
            this.posCenterX = value;
            doAfterModelDataChange(RoiRectInstance.PN_POSCENTERX, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?posCenterY.
     * 
     */
    public double getPosCenterY() {
        return posCenterY;
    }

    /**
     * D閒ir la valeur de la propri閠?posCenterY.
     * 
     */
    public void setPosCenterY(double value) {
        Object oldValue = this.posCenterY;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiRectInstance.PN_POSCENTERY, oldValue, newValue, null)) {
            this.posCenterY = value;
            doAfterModelDataChange(RoiRectInstance.PN_POSCENTERY, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?posOriginX.
     * 
     */
    public double getPosOriginX() {
        return posOriginX;
    }

    /**
     * D閒ir la valeur de la propri閠?posOriginX.
     * 
     */
    public void setPosOriginX(double value) {
        Object oldValue = this.posOriginX;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiRectInstance.PN_POSORIGINX, oldValue, newValue, null)) {
            this.posOriginX = value;
            doAfterModelDataChange(RoiRectInstance.PN_POSORIGINX, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?posOriginY.
     * 
     */
    public double getPosOriginY() {
        return posOriginY;
    }

    /**
     * D閒ir la valeur de la propri閠?posOriginY.
     * 
     */
    public void setPosOriginY(double value) {
        Object oldValue = this.posOriginY;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiRectInstance.PN_POSORIGINY, oldValue, newValue, null)) {
            this.posOriginY = value;
            doAfterModelDataChange(RoiRectInstance.PN_POSORIGINY, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?angle.
     * 
     */
    public double getAngle() {
        return angle;
    }

    /**
     * D閒ir la valeur de la propri閠?angle.
     * 
     */
    public void setAngle(double value) {
        Object oldValue = this.angle;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiRectInstance.PN_ANGLE, oldValue, newValue, null)) {
            this.angle = value;
            doAfterModelDataChange(RoiRectInstance.PN_ANGLE, oldValue, newValue, null);
        }
    }

    @Override
    protected RoiRectInstanceState buildState() {
        double halfWidthState = halfWidth;
        double halfHeightState = halfHeight;
        double posCenterXState = posCenterX;
        double posCenterYState = posCenterY;
        double posOriginXState = posOriginX;
        double posOriginYState = posOriginY;
        double angleState = angle;
        // The constructor takes the values in propOrder sequence: halfWidth, halfHeight,
        // posCenterX, posCenterY, posOriginX, posOriginY, angle.
        return new RoiRectInstanceState(halfWidthState, halfHeightState, posCenterXState, posCenterYState, posOriginXState, posOriginYState, angleState);
    }

    @Override
    public RoiRectInstanceState getState() {
        return ((RoiRectInstanceState) super.getState());
    }

    @Override
    public RoiRectInstance deepClone() {
        // Every field this class declares is a primitive, so the base clone is returned with only
        // a cast.
        return (RoiRectInstance) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // getClass equality means an instance of a subclass is never equal to a RoiRectInstance.
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result) {
                RoiRectInstance roiRectInstance = ((RoiRectInstance) other);
                // Exact == on doubles: a center computed as 0.1 + 0.2 does not equal one of 0.3,
                // and a NaN in any field makes the result false.
                result = (((((((this.halfWidth == roiRectInstance.halfWidth)&&(this.halfHeight == roiRectInstance.halfHeight))&&(this.posCenterX == roiRectInstance.posCenterX))&&(this.posCenterY == roiRectInstance.posCenterY))&&(this.posOriginX == roiRectInstance.posOriginX))&&(this.posOriginY == roiRectInstance.posOriginY))&&(this.angle == roiRectInstance.angle));
            }
            return result;
        }
        return false;
    }

    @Override
    protected String getClassName() {
        // Returned as a literal, so it does not follow a rename of the class.
        return "RoiRectInstance";
    }

}
