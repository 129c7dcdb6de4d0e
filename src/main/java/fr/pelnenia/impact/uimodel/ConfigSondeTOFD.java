/*
 * ConfigurationSonde variant that adds no fields. Its state is an empty ConfigSondeTOFDState, and
 * cloning and equality come from the parent, restricted to this exact class.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ConfigSondeTOFDState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for configSondeTOFD complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "configSondeTOFD")
public class ConfigSondeTOFD
    extends ConfigurationSonde
{


    /**
     * An empty snapshot is enough because the class defines no properties.
     */
    @Override
    protected ConfigSondeTOFDState buildState() {
        return new ConfigSondeTOFDState();
    }

    @Override
    public ConfigSondeTOFDState getState() {
        return ((ConfigSondeTOFDState) super.getState());
    }

    /**
     * 
     * @return
     *     a deep clone of this object
     */
    @Override
    public ConfigSondeTOFD deepClone() {
        return (ConfigSondeTOFD) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Objects of other ConfigurationSonde subclasses always compare unequal here.
        if ((other!= null)&&(getClass() == other.getClass())) {
            return super.deepEquals(other);
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        // Returns the fixed type name "ConfigSondeTOFD".
        return "ConfigSondeTOFD";
    }

}
