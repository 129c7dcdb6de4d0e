/*
 * Holds an EnumFirFilterType with freqMin and freqMax as plain doubles. The constructor stores all
 * three as passed and does not require freqMin to be below freqMax or check them against the type,
 * so a pair like 5.0 and 2.0 is kept unchanged.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;

public class FirParametersState implements IState {

    public final EnumFirFilterType type;

    public final double freqMin;

    public final double freqMax;

    public FirParametersState( EnumFirFilterType type,
                               double freqMin,
                               double freqMax ) {

        this.type = type;
        this.freqMin = freqMin;
        this.freqMax = freqMax;

    }

    public final EnumFirFilterType getType() {
        return this.type;
    }

    public final double getFreqMin() {
        return this.freqMin;
    }

    public final double getFreqMax() {
        return this.freqMax;
    }

}
