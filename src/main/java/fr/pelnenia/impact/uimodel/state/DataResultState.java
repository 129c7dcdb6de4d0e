/*
 * Pairs a numeric value with an EnumUnit so a result carries its unit with it. Both are fixed at
 * construction and read back by final getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class DataResultState implements IState {

    public final double value;

    public final EnumUnit unit;

    public DataResultState( double value,
                            EnumUnit unit ) {

        this.value = value;

        this.unit = unit;

    }

    public final double getValue() {
        return this.value;
    }

    public final EnumUnit getUnit() {
        return this.unit;
    }

}
