package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumPropertyType;

import java.util.List;

/**
 * \class ContrainteState.java
 * Class definition for a ContrainteState
 */
public class ContrainteState implements IState {

    public final String classe;
    public final String property;
    public final EnumPropertyType propertyType;
    public final String defaultValue;
    public final List <String> range;
    public final String resolution;
    
    /**
     * The default value, the range entries and the resolution are all kept as strings, whatever
     * propertyType says; this class does no conversion. The range list is stored by reference, not
     * copied, so edits to the caller's list show through getRange(). No argument is checked for
     * null.
     */
    public ContrainteState(String classe, String property, EnumPropertyType propertyType,
            String defaultValue, List <String> range, String resolution) {
        this.classe = classe;
        this.property = property;
        this.propertyType = propertyType;
        this.defaultValue = defaultValue;
        this.range = range;
        this.resolution = resolution;
    }

    /**
     * Get the class value
     * @return the class
     */
    public final String getClasse() {
        return this.classe;
    }

    /**
     * Get the property value
     * @return the property
     */
    public final String getProperty() {
        return this.property;
    }

    /**
     * Get the property type value
     * @return the property type value
     */
    public final EnumPropertyType getPropertyType() {
        return this.propertyType;
    }

    /**
     * Get the default value
     * @return the default value
     */
    public final String getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * Get the range
     * @return the range
     */
    public final List <String> getRange() {
        return this.range;
    }

    /**
     * Get the resolution
     * @return the resolution
     */
    public final String getResolution() {
        return this.resolution;
    }
}
