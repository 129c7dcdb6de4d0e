/*
 * Records a temperature level, a shutdown level and two enum values, one for a threshold crossing
 * source and one for a status, with both enums required as string-typed XML elements. Every setter
 * goes through the inherited before/after change hooks and assigns only when the before hook
 * agrees. buildState copies all four values into a TemperatureInfoState, deepClone copies the enum
 * references onto the inherited copy, and deepEquals compares the fields in propOrder order.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.TemperatureInfoState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for temperatureInfo complex type</p>.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "temperatureInfo", propOrder = {
    "level",
    "temperatureThresholdCrossingSrc",
    "shutdownLevel",
    "temperatureStatus"
})
public class TemperatureInfo
    extends Pojo
{

    protected double level;
    // required=true marks this element as mandatory in the schema, and XmlSchemaType declares its
    // XML type as string.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTemperatureThresholdCrossingSrc temperatureThresholdCrossingSrc;
    protected double shutdownLevel;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTemperatureStatus temperatureStatus;
    public static final String PN_LEVEL = "level";
    public static final String PN_TEMPERATURETHRESHOLDCROSSINGSRC = "temperatureThresholdCrossingSrc";
    public static final String PN_SHUTDOWNLEVEL = "shutdownLevel";
    public static final String PN_TEMPERATURESTATUS = "temperatureStatus";

    /**
     * Gets the value of the level field (JAXB).
     * 
     */
    public double getLevel() {
        return level;
    }

    /**
     * Sets the value of the level field (JAXB).
     * 
     */
    public void setLevel(double value) {
        // The double is boxed before the hook call; when doBeforeModelDataChange returns false,
        // level stays as it was and no after notification is made.
        Object oldValue = this.level;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_LEVEL, oldValue, newValue, null)) {
            this.level = value;
            doAfterModelDataChange(PN_LEVEL, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the temperatureThresholdCrossingSrc field (JAXB).
     * 
     */
    public EnumTemperatureThresholdCrossingSrc getTemperatureThresholdCrossingSrc() {
        return temperatureThresholdCrossingSrc;
    }

    /**
     * Sets the value of the temperatureThresholdCrossingSrc field (JAXB).
     * 
     */
    public void setTemperatureThresholdCrossingSrc(EnumTemperatureThresholdCrossingSrc value) {
        // The enum reference goes to the hooks as it is, so a null value reaches them in the same
        // way as a constant.
        Object oldValue = this.temperatureThresholdCrossingSrc;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_TEMPERATURETHRESHOLDCROSSINGSRC, oldValue, newValue, null)) {
            this.temperatureThresholdCrossingSrc = value;
            doAfterModelDataChange(PN_TEMPERATURETHRESHOLDCROSSINGSRC, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the shutdownLevel field (JAXB).
     * 
     */
    public double getShutdownLevel() {
        return shutdownLevel;
    }

    /**
     * Sets the value of the shutdownLevel field (JAXB).
     * 
     */
    public void setShutdownLevel(double value) {
        Object oldValue = this.shutdownLevel;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_SHUTDOWNLEVEL, oldValue, newValue, null)) {
            this.shutdownLevel = value;
            doAfterModelDataChange(PN_SHUTDOWNLEVEL, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the temperatureStatus field (JAXB).
     * 
     */
    public EnumTemperatureStatus getTemperatureStatus() {
        return temperatureStatus;
    }

    /**
     * Sets the value of the temperatureStatus field (JAXB).
     * 
     */
    public void setTemperatureStatus(EnumTemperatureStatus value) {
        Object oldValue = this.temperatureStatus;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_TEMPERATURESTATUS, oldValue, newValue, null)) {
            this.temperatureStatus = value;
            doAfterModelDataChange(PN_TEMPERATURESTATUS, oldValue, newValue, null);
        }
    }

    @Override
    protected TemperatureInfoState buildState() {
        final double levelState = this.level;
        // Enum constants are single instances, so the state refers to the same constants as this
        // object rather than to copies.
        final EnumTemperatureThresholdCrossingSrc temperatureThresholdCrossingSrcState = this.temperatureThresholdCrossingSrc;
        final double shutdownLevelState = this.shutdownLevel;
        final EnumTemperatureStatus temperatureStatusState = this.temperatureStatus;
        return new TemperatureInfoState(levelState, temperatureThresholdCrossingSrcState, shutdownLevelState, temperatureStatusState);
    }

    @Override
    public TemperatureInfoState getState() {
        return (TemperatureInfoState)super.getState();
    }

    @Override
    public TemperatureInfo deepClone() {
        // Enum constants are never duplicated, so assigning the same reference is all a deep copy
        // of these fields needs; a null field is skipped and keeps the value that the inherited
        // copy gave it.
        final TemperatureInfo result = (TemperatureInfo)super.deepClone();
        if (this.temperatureThresholdCrossingSrc != null) {
            result.temperatureThresholdCrossingSrc = this.temperatureThresholdCrossingSrc;
        }
        if (this.temperatureStatus != null) {
            result.temperatureStatus = this.temperatureStatus;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Only objects of exactly the same runtime class are compared further.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final TemperatureInfo temperatureInfo = ((TemperatureInfo) other);
            // Level is checked first: with levels 20.0 and 25.0, result becomes false here and the
            // && below short-circuits, so neither shutdownLevel nor temperatureStatus is examined.
            if (this.level == temperatureInfo.level) {
                result = deepEquals(this.temperatureThresholdCrossingSrc, temperatureInfo.temperatureThresholdCrossingSrc);
            } else {
                result = false;
            }
            // This line runs whatever the level outcome, but it checks further fields only while
            // result is still true; doubles use ==, so a NaN level or shutdownLevel on either side
            // makes the result false.
            result =(result &&(((this.shutdownLevel == temperatureInfo.shutdownLevel)&&deepEquals(this.temperatureStatus, temperatureInfo.temperatureStatus))));
        }
        return result;
    }

    protected String getClassName() {
        return "TemperatureInfo";
    }

}
