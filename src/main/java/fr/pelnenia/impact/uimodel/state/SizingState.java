/*
 * Captures a sizing configuration as a value object: an activation flag, a sizing type, dB
 * criteria for maximum and reference in spatial and depth terms, percentage and thickness
 * criteria, and minimal scan and index values for advanced sizing. Every field is final and set
 * once by the constructor in parameter order; nothing is validated or derived.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import lombok.Getter;

public class SizingState implements IState{
    public final boolean activated;
    @Getter public final EnumTypeSizing typeSizing;
    @Getter public final double criteriaMaxSpatialdB;
    @Getter public final double criteriaMaxDepthdB;
    @Getter public final double criteriaRefSpatialdB;
    @Getter public final double criteriaRefDepthdB;
    @Getter public final double ampRefPct;
    @Getter public final double criteriaThicknessPct;
    @Getter public final double criteriaDetectionThickness;
    @Getter public final double criteriaSizingThickness;
    @Getter public final double advancedSizingMinimalScan;
    @Getter public final double advancedSizingMinimalIndex;

    /**
     * Ten of the parameters are doubles in a row, so swapping two of them still compiles; keep
     * call sites in the declared order.
     */
    public SizingState(boolean activated,
            EnumTypeSizing typeSizing, double criteriaMaxSpatialdB,
            double criteriaMaxDepthdB, double criteriaRefSpatialdB,
            double criteriaRefDepthdB, double ampRefPct,
            double criteriaThicknessPct, double criteriaDetectionThickness,
            double criteriaSizingThickness, double advancedSizingMinimalScan, double advancedSizingMinimalIndex) {
        super();
        this.activated = activated;
        this.typeSizing = typeSizing;
        this.criteriaMaxSpatialdB = criteriaMaxSpatialdB;
        this.criteriaMaxDepthdB = criteriaMaxDepthdB;
        this.criteriaRefSpatialdB = criteriaRefSpatialdB;
        this.criteriaRefDepthdB = criteriaRefDepthdB;
        this.ampRefPct = ampRefPct;
        this.criteriaThicknessPct = criteriaThicknessPct;
        this.criteriaDetectionThickness = criteriaDetectionThickness;
        this.criteriaSizingThickness = criteriaSizingThickness;
        this.advancedSizingMinimalScan = advancedSizingMinimalScan;
        this.advancedSizingMinimalIndex = advancedSizingMinimalIndex;
    }

    public final boolean getActivated() {
        return activated;
    }
}
