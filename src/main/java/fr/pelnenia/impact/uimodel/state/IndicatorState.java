/*
 * Holds one indicator's settings: algorithm type, data type, unit, cursor type, and the salvo and
 * gate numbers it applies to. Every field is final and public and is set once by the constructor,
 * and each getter returns its field unchanged.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumCursorType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class IndicatorState implements IState {
    final public EnumAlgoType algoType;
    final public EnumDataType dataType;
    final public EnumUnit unit;
    /**
     * Salvo and gate are plain int numbers with no range check here, so any value given to the
     * constructor is kept.
     */
    final public int salvo;
    final public int gate;
    final public EnumCursorType cursorType;

    public IndicatorState(EnumAlgoType algoType, EnumDataType dataType, EnumUnit unit, int salvo, int gate, EnumCursorType cursorType) {
        this.algoType = algoType;
        this.dataType = dataType;
        this.unit = unit;
        this.salvo = salvo;
        this.gate = gate;
        this.cursorType = cursorType;
    }

    final public EnumAlgoType getAlgoType() {
        return this.algoType;
    }

    final public EnumDataType getDataType() {
        return this.dataType;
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

    final public EnumCursorType getCursorType() {
        return this.cursorType;
    }
}
