/*
 * One limitation entry: an EnumScanLimitationType with an integer min and max, held in final
 * fields.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;

public class ScanLimitationState implements IState {
    public final EnumScanLimitationType type;
    public final int min;
    public final int max;

    /**
     * min and max are stored without comparison, so a min greater than max is accepted as given.
     */
    public ScanLimitationState(EnumScanLimitationType type,
            int min,
            int max) {
        this.type = type;
        this.min = min;
        this.max = max;
    }

    public final EnumScanLimitationType getType() {
        return this.type;
    }

    public final int getMin() {
        return this.min;
    }

    public final int getMax() {
        return this.max;
    }
}
