/*
 * One job information entry: a field name, its value and a flag telling whether it is displayed.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class JobInfoElementState implements IState {

    final public String fieldName;
    final public String elementValue;
    /**
     * Kept separate from the value, so an entry can hold a value while its displayed flag is
     * false.
     */
    final public boolean displayed;


    public JobInfoElementState(String fieldName, String elementValue, boolean displayed) {
        this.fieldName = fieldName;
        this.elementValue = elementValue;
        this.displayed = displayed;
    }

    final public String getFieldName() {
        return this.fieldName;
    }

    final public String getElementValue() {
        return this.elementValue;
    }

    final public boolean getDisplayed() {
        return this.displayed;
    }

}
