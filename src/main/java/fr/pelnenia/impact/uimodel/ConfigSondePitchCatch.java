/*
 * ConfigurationSonde variant with no fields of its own. Its state is an empty
 * ConfigSondePitchCatchState, and cloning and equality rely entirely on the parent, apart from the
 * exact-class test.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ConfigSondePitchCatchState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for configSondePitchCatch complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "configSondePitchCatch")
public class ConfigSondePitchCatch
    extends ConfigurationSonde
{


    /**
     * No fields are passed because this class adds none.
     */
    @Override
    protected ConfigSondePitchCatchState buildState() {
        return new ConfigSondePitchCatchState();
    }

    @Override
    public ConfigSondePitchCatchState getState() {
        return ((ConfigSondePitchCatchState) super.getState());
    }

    /**
     * 
     * @return
     *     a deep clone of this object
     */
    @Override
    public ConfigSondePitchCatch deepClone() {
        return (ConfigSondePitchCatch) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // A different ConfigurationSonde subclass is never equal, even with the same inherited
        // data.
        if ((other!= null)&&(getClass() == other.getClass())) {
            return super.deepEquals(other);
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        // Returns the fixed type name "ConfigSondePitchCatch".
        return "ConfigSondePitchCatch";
    }

}
