/*
 * An EtapeState holding an EnumDecimation choice and a list of Double reset positions.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumDecimation;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

public class ParametresHardState extends EtapeState {
    public final EnumDecimation decimation;
    public final List<Double> resetPosition;

    /**
     * Keeps the given list reference rather than a copy, so later changes the caller makes to that
     * list show through getResetPosition. A null list stays null.
     */
    public ParametresHardState(EnumEtatEtape etat, EnumDecimation decimation, List<Double> resetPosition) {
        super(etat);
        this.decimation = decimation;
        this.resetPosition = resetPosition;
    }

    public final EnumDecimation getDecimation() {
        return this.decimation;
    }

    public final List<Double> getResetPosition() {
        return this.resetPosition;
    }
}
