/*
 * Models one named quantity within a region of interest: a string key and status, an activity
 * flag, a cursor position, and an interval given by a minimum, a maximum and a validity flag. Each
 * setter passes the change through doBeforeModelDataChange. If the change is accepted, the setter
 * stores the value and calls doAfterModelDataChange. buildState copies all seven fields into a
 * RoiQuantityState, and deepClone and deepEquals work on the same fields. Nothing here keeps
 * intervalMin at or below intervalMax, or ties intervalValid to them; each value is stored exactly
 * as set.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.RoiQuantityState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "roiQuantity", propOrder = {
    "key",
    "activity",
    "posCursor",
    "intervalMin",
    "intervalMax",
    "intervalValid",
    "status"
})
public class RoiQuantity
    extends Pojo
{

    @XmlElement(required = true)
    protected String key;
    // Primitive fields start at their defaults until set: activity and intervalValid false, and
    // posCursor, intervalMin and intervalMax 0.0.
    protected boolean activity;
    protected double posCursor;
    protected double intervalMin;
    protected double intervalMax;
    protected boolean intervalValid;
    @XmlElement(required = true)
    protected String status;
    // Property names handed to the change hooks; each one matches its field name and its propOrder
    // entry.
    public final static String PN_KEY = "key";
    public final static String PN_ACTIVITY = "activity";
    public final static String PN_POSCURSOR = "posCursor";
    public final static String PN_INTERVALMIN = "intervalMin";
    public final static String PN_INTERVALMAX = "intervalMax";
    public final static String PN_INTERVALVALID = "intervalValid";
    public final static String PN_STATUS = "status";

    /**
     * Obtient la valeur de la propri閠?key.
     * 
     */
    public String getKey() {
        return key;
    }

    /**
     * D閒ir la valeur de la propri閠?key.
     * 
     */
    public void setKey(String value) {
        Object oldValue = this.key;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiQuantity.PN_KEY, oldValue, newValue, null)) {
            this.key = value;
            doAfterModelDataChange(RoiQuantity.PN_KEY, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?activity.
     * 
     */
    public boolean isActivity() {
        return activity;
    }

    /**
     * D閒ir la valeur de la propri閠?activity.
     * 
     */
    public void setActivity(boolean value) {
        // Primitive values are autoboxed to Boolean or Double for the hooks, so oldValue and
        // newValue are never null here, unlike in the String setters.
        Object oldValue = this.activity;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiQuantity.PN_ACTIVITY, oldValue, newValue, null)) {
            this.activity = value;
            doAfterModelDataChange(RoiQuantity.PN_ACTIVITY, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?posCursor.
     * 
     */
    public double getPosCursor() {
        return posCursor;
    }

    /**
     * D閒ir la valeur de la propri閠?posCursor.
     * 
     */
    public void setPosCursor(double value) {
        Object oldValue = this.posCursor;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiQuantity.PN_POSCURSOR, oldValue, newValue, null)) {
            this.posCursor = value;
            doAfterModelDataChange(RoiQuantity.PN_POSCURSOR, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?intervalMin.
     * 
     */
    public double getIntervalMin() {
        return intervalMin;
    }

    /**
     * D閒ir la valeur de la propri閠?intervalMin.
     * 
     */
    public void setIntervalMin(double value) {
        // There is no check against intervalMax: setting intervalMin to 5.0 while intervalMax is
        // 2.0 is stored unless a hook refuses it.
        Object oldValue = this.intervalMin;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiQuantity.PN_INTERVALMIN, oldValue, newValue, null)) {
            this.intervalMin = value;
            doAfterModelDataChange(RoiQuantity.PN_INTERVALMIN, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?intervalMax.
     * 
     */
    public double getIntervalMax() {
        return intervalMax;
    }

    /**
     * D閒ir la valeur de la propri閠?intervalMax.
     * 
     */
    public void setIntervalMax(double value) {
        Object oldValue = this.intervalMax;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiQuantity.PN_INTERVALMAX, oldValue, newValue, null)) {
            this.intervalMax = value;
            doAfterModelDataChange(RoiQuantity.PN_INTERVALMAX, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?intervalValid.
     * 
     */
    public boolean isIntervalValid() {
        return intervalValid;
    }

    /**
     * D閒ir la valeur de la propri閠?intervalValid.
     * 
     */
    public void setIntervalValid(boolean value) {
        Object oldValue = this.intervalValid;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiQuantity.PN_INTERVALVALID, oldValue, newValue, null)) {
            this.intervalValid = value;
            doAfterModelDataChange(RoiQuantity.PN_INTERVALVALID, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propri閠?status.
     * 
     */
    public String getStatus() {
        return status;
    }

    /**
     * D閒ir la valeur de la propri閠?status.
     * 
     */
    public void setStatus(String value) {
        Object oldValue = this.status;
        Object newValue = value;
        if (doBeforeModelDataChange(RoiQuantity.PN_STATUS, oldValue, newValue, null)) {
            this.status = value;
            doAfterModelDataChange(RoiQuantity.PN_STATUS, oldValue, newValue, null);
        }
    }

    @Override
    protected RoiQuantityState buildState() {
        String keyState = key;
        boolean activityState = activity;
        double posCursorState = posCursor;
        double intervalMinState = intervalMin;
        double intervalMaxState = intervalMax;
        boolean intervalValidState = intervalValid;
        String statusState = status;
        // The constructor receives the fields in propOrder sequence: key, activity, posCursor,
        // intervalMin, intervalMax, intervalValid, status.
        return new RoiQuantityState(keyState, activityState, posCursorState, intervalMinState, intervalMaxState, intervalValidState, statusState);
    }

    @Override
    public RoiQuantityState getState() {
        return ((RoiQuantityState) super.getState());
    }

    @Override
    public RoiQuantity deepClone() {
        // Only the two strings get an explicit step after the base clone, and a null key or status
        // keeps whatever the base clone holds. The five primitive fields have no step here.
        RoiQuantity result = ((RoiQuantity) super.deepClone());
        if (this.key!= null) {
            result.key = this.key;
        }
        if (this.status!= null) {
            result.status = this.status;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // getClass equality means an instance of a subclass is never equal to a RoiQuantity.
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result) {
                RoiQuantity roiQuantity = ((RoiQuantity) other);
                // Doubles are compared with ==, so a NaN posCursor on both sides makes two
                // otherwise identical quantities unequal, while 0.0 and -0.0 count as equal. key
                // and status go through the inherited deepEquals helper.
                result = ((((((deepEquals(this.key, roiQuantity.key)&&(this.activity == roiQuantity.activity))&&(this.posCursor == roiQuantity.posCursor))&&(this.intervalMin == roiQuantity.intervalMin))&&(this.intervalMax == roiQuantity.intervalMax))&&(this.intervalValid == roiQuantity.intervalValid))&&deepEquals(this.status, roiQuantity.status));
            }
            return result;
        }
        return false;
    }

    @Override
    protected String getClassName() {
        // Returned as a literal, so it does not follow a rename of the class.
        return "RoiQuantity";
    }

}
