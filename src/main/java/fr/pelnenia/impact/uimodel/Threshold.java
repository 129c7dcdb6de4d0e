/*
 * Holds a numeric level paired with an EnumThresholdType as an observable, XML-bound model object.
 * Each setter sends the change through the inherited before and after hooks. buildState turns the
 * two fields into a ThresholdState snapshot, and deepClone and deepEquals copy and compare both
 * fields after the base class has done its own work.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ThresholdState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the fields directly, so unmarshalling fills them
 * without going through the setters or their change hooks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "threshold", propOrder = {
    "level",
    "type"
})
public class Threshold
    extends Pojo
{
    protected double level;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumThresholdType type;
    // Property name passed to the change hooks; it matches the field name it reports on.
    public static final String PN_LEVEL = "level";
    public static final String PN_TYPE = "type";

    public double getLevel() {
        return level;
    }

    public void setLevel(double value) {
        // The double is boxed to Object so old and new values fit the generic hooks. The field is
        // assigned only when doBeforeModelDataChange returns true, and doAfterModelDataChange runs
        // only after that assignment.
        Object oldValue = this.level;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LEVEL, oldValue, newValue, null)) {
            this.level = value;
            doAfterModelDataChange(PN_LEVEL, oldValue, newValue, null);
        }
    }

    public EnumThresholdType getType() {
        return type;
    }

    public void setType(EnumThresholdType value) {
        Object oldValue = this.type;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TYPE, oldValue, newValue, null)) {
            this.type = value;
            doAfterModelDataChange(PN_TYPE, oldValue, newValue, null);
        }
    }

    protected ThresholdState buildState() {
        double levelState = this.level;
        EnumThresholdType typeState = this.type;
        return new ThresholdState(levelState, typeState);
    }

    public ThresholdState getState() {
        return ((ThresholdState) super.getState());
    }

    public Threshold deepClone() {
        Threshold result = ((Threshold) super.deepClone());
        if (this.type!= null) {
            result.type = this.type;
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
            Threshold threshold = ((Threshold) other);
            // Levels are compared with ==, so a NaN level never matches, even against NaN, while
            // 0.0 and -0.0 count as equal.
            result = ((this.level == threshold.level)&&deepEquals(this.type, threshold.type));
        }
        return result;
    }

    protected String getClassName() {
        return "Threshold";
    }

}
