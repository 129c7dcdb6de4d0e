/*
 * Holds nine independent doubles on a Pojo: coord, a first group (firstTime, fisrtX, fisrtY,
 * fisrtZ) and a last group (lastTime, lastX, lastY, lastZ). Each has a setter that passes through
 * the doBeforeModelDataChange and doAfterModelDataChange hooks under its PN_ name. buildState
 * copies all nine into a PseudoShotState, deepClone leaves the copying to Pojo, and deepEquals
 * compares the nine values one by one. The fields, propOrder, the state constructor call and the
 * comparison all keep the same order.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.PseudoShotState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Under field access the XML element names come from the field names, so renaming fisrtX, fisrtY
 * or fisrtZ would also change the element names that documents must use.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pseudoShot", propOrder = {
    "coord",
    "firstTime",
    "fisrtX",
    "fisrtY",
    "fisrtZ",
    "lastTime",
    "lastX",
    "lastY",
    "lastZ"
})
public class PseudoShot
    extends Pojo
{

    protected double coord;
    protected double firstTime;
    protected double fisrtX;
    protected double fisrtY;
    protected double fisrtZ;
    protected double lastTime;
    protected double lastX;
    protected double lastY;
    protected double lastZ;
    // Each constant equals its field name and is the property name that the field's setter hands
    // to both change hooks.
    public final static String PN_COORD="coord";
    public final static String PN_FIRSTTIME="firstTime";
    public final static String PN_FISRTX="fisrtX";
    public final static String PN_FISRTY="fisrtY";
    public final static String PN_FISRTZ="fisrtZ";
    public final static String PN_LASTTIME="lastTime";
    public final static String PN_LASTX="lastX";
    public final static String PN_LASTY="lastY";
    public final static String PN_LASTZ="lastZ";

    public double getCoord() {
        return coord;
    }

    // The old value is read before assignment, and both values are boxed to Double for the hooks.
    // A false return from doBeforeModelDataChange leaves the field untouched and skips
    // doAfterModelDataChange. All nine setters repeat this with their own constant.
    public void setCoord(double value) {
        Object oldValue = this.coord;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_COORD, oldValue, newValue, null)) {
            this.coord = value;
            doAfterModelDataChange(PN_COORD, oldValue, newValue, null);
        }
    }

    public double getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(double value) {
        Object oldValue = this.firstTime;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FIRSTTIME, oldValue, newValue, null)) {
            this.firstTime = value;
            doAfterModelDataChange(PN_FIRSTTIME, oldValue, newValue, null);
        }
    }

    public double getFisrtX() {
        return fisrtX;
    }

    public void setFisrtX(double value) {
        Object oldValue = this.fisrtX;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FISRTX, oldValue, newValue, null)) {
            this.fisrtX = value;
            doAfterModelDataChange(PN_FISRTX, oldValue, newValue, null);
        }
    }

    public double getFisrtY() {
        return fisrtY;
    }

    public void setFisrtY(double value) {
        Object oldValue = this.fisrtY;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FISRTY, oldValue, newValue, null)) {
            this.fisrtY = value;
            doAfterModelDataChange(PN_FISRTY, oldValue, newValue, null);
        }
    }

    public double getFisrtZ() {
        return fisrtZ;
    }

    public void setFisrtZ(double value) {
        Object oldValue = this.fisrtZ;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FISRTZ, oldValue, newValue, null)) {
            this.fisrtZ = value;
            doAfterModelDataChange(PN_FISRTZ, oldValue, newValue, null);
        }
    }

    public double getLastTime() {
        return lastTime;
    }

    public void setLastTime(double value) {
        Object oldValue = this.lastTime;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LASTTIME, oldValue, newValue, null)) {
            this.lastTime = value;
            doAfterModelDataChange(PN_LASTTIME, oldValue, newValue, null);
        }
    }

    public double getLastX() {
        return lastX;
    }

    public void setLastX(double value) {
        Object oldValue = this.lastX;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LASTX, oldValue, newValue, null)) {
            this.lastX = value;
            doAfterModelDataChange(PN_LASTX, oldValue, newValue, null);
        }
    }

    public double getLastY() {
        return lastY;
    }

    public void setLastY(double value) {
        Object oldValue = this.lastY;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LASTY, oldValue, newValue, null)) {
            this.lastY = value;
            doAfterModelDataChange(PN_LASTY, oldValue, newValue, null);
        }
    }

    public double getLastZ() {
        return lastZ;
    }

    public void setLastZ(double value) {
        Object oldValue = this.lastZ;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LASTZ, oldValue, newValue, null)) {
            this.lastZ = value;
            doAfterModelDataChange(PN_LASTZ, oldValue, newValue, null);
        }
    }

    // All nine arguments are double and are passed by position, so swapping two would still
    // compile; they go in the same order as the fields and propOrder.
    protected PseudoShotState buildState() {
        double coordState = this.coord;
        double firstTimeState = this.firstTime;
        double fisrtXState = this.fisrtX;
        double fisrtYState = this.fisrtY;
        double fisrtZState = this.fisrtZ;
        double lastTimeState = this.lastTime;
        double lastXState = this.lastX;
        double lastYState = this.lastY;
        double lastZState = this.lastZ;
        return new PseudoShotState(coordState, firstTimeState, fisrtXState, fisrtYState, fisrtZState, lastTimeState, lastXState, lastYState, lastZState);
    }

    @Override
    public PseudoShotState getState() {
        return ((PseudoShotState) super.getState());
    }

    // There are only primitive fields, so no child objects need separate cloning, and the result
    // is whatever Pojo's deepClone returns, cast to PseudoShot.
    @Override
    public PseudoShot deepClone() {
        return (PseudoShot) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Comparing with getClass rather than instanceof makes any subclass instance unequal to a
        // PseudoShot.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result == false) {
            return result;
        }
        final PseudoShot pseudoShot = ((PseudoShot) other);
        // The nine comparisons use primitive == and short-circuit in field order. For example,
        // objects that differ only in lastZ pass eight checks and fail on the ninth. A NaN in any
        // field makes the result false, even for an exact copy.
        result = (((((((((this.coord == pseudoShot.coord)&&(this.firstTime == pseudoShot.firstTime))&&(this.fisrtX == pseudoShot.fisrtX))&&(this.fisrtY == pseudoShot.fisrtY))&&(this.fisrtZ == pseudoShot.fisrtZ))&&(this.lastTime == pseudoShot.lastTime))&&(this.lastX == pseudoShot.lastX))&&(this.lastY == pseudoShot.lastY))&&(this.lastZ == pseudoShot.lastZ));
        return result;
    }

    protected String getClassName() {
        return "PseudoShot";
    }

}
