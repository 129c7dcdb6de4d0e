/*
 * One job field: its type from EnumJobFieldType, a localized display name and its value as a
 * String, all set once by the constructor.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;

public class JobFieldState implements IState {

    final public EnumJobFieldType fieldType;
    final public String localizedName;
    /**
     * Stored as text whatever the field type, with no conversion here.
     */
    final public String fieldValue;


    public JobFieldState(EnumJobFieldType fieldType, String localizedName, String fieldValue) {
        this.fieldType = fieldType;
        this.localizedName = localizedName;
        this.fieldValue = fieldValue;
    }

    final public EnumJobFieldType getFieldType() {
        return fieldType;
    }

    final public String getLocalizedName() {
        return localizedName;
    }

    final public String getFieldValue() {
        return fieldValue;
    }

}
