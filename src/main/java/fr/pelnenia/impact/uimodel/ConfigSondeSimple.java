/*
 * ConfigurationSonde variant that adds no fields. buildState yields an empty
 * ConfigSondeSimpleState, and deepClone and deepEquals defer to the parent after narrowing the
 * type or checking the class.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ConfigSondeSimpleState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for configSondeSimple complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "configSondeSimple")
public class ConfigSondeSimple
    extends ConfigurationSonde
{


    /**
     * The snapshot has no arguments because this class has no properties of its own.
     */
    @Override
    protected ConfigSondeSimpleState buildState() {
        return new ConfigSondeSimpleState();
    }

    @Override
    public ConfigSondeSimpleState getState() {
        return ((ConfigSondeSimpleState) super.getState());
    }

    /**
     * 
     * @return
     *     a deep clone of this object
     */
    @Override
    public ConfigSondeSimple deepClone() {
        return (ConfigSondeSimple) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Requiring the same runtime class keeps this type from equaling the PitchCatch or TOFD
        // variants.
        if ((other!= null)&&(getClass() == other.getClass())) {
            return super.deepEquals(other);
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        // Returns the fixed type name "ConfigSondeSimple".
        return "ConfigSondeSimple";
    }

}
