/*
 * One exported indicator value: a name, a numeric value with its unit, and the salvo, gate and
 * skew it was taken from. All fields are final and set only by the constructor.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class IndicatorsExportState  implements IState {
    final public String name;
    final public double value;
    final public EnumUnit unit;
    final public int salvo;
    final public int gate;
    /**
     * Unlike salvo and gate, skew is a double rather than an int, and its value is kept without
     * rounding.
     */
    final public double skew;

    public IndicatorsExportState(String name, double value, EnumUnit unit, int salvo, int gate, double skew) {
        this.name = name;
        this.value = value;
        this.unit = unit;
        this.salvo = salvo;
        this.gate = gate;
        this.skew = skew;
    }


    final public String getName() {
        return this.name;
    }

    final public double getValue() {
        return this.value;
    }

    final public EnumUnit getUnit() {
        return this.unit;
    }

    final public int getSalvo() {
        return this.salvo;
    }

    final public int getGate() {
        return this.gate;
    }

    final public double getSkew() {
        return this.skew;
    }

}
