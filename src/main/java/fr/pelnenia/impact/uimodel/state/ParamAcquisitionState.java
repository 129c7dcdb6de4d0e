/*
 * An EtapeState carrying an etat plus two booleans and two axis states: avecBalayage next to an
 * AxeBalayageState, and avecIncrement next to an AxeIncrementState.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class ParamAcquisitionState extends EtapeState {
    public final boolean avecBalayage;
    public final AxeBalayageState axeBalayage;
    public final boolean avecIncrement;
    public final AxeIncrementState axeIncrement;

    /**
     * Hands etat to EtapeState first, then stores each flag and each axis independently. Nothing
     * ties a false flag to a null axis or a true flag to a non-null one, so readers must check
     * both.
     */
    public ParamAcquisitionState(EnumEtatEtape etat, boolean avecBalayage, AxeBalayageState axeBalayage, boolean avecIncrement, AxeIncrementState axeIncrement) {
        super(etat);
        this.avecBalayage = avecBalayage;
        this.axeBalayage = axeBalayage;
        this.avecIncrement = avecIncrement;
        this.axeIncrement = axeIncrement;
    }

    public final boolean getAvecBalayage() {
        return this.avecBalayage;
    }

    public final AxeBalayageState getAxeBalayage() {
        return this.axeBalayage;
    }

    public final boolean getAvecIncrement() {
        return this.avecIncrement;
    }

    public final AxeIncrementState getAxeIncrement() {
        return this.axeIncrement;
    }
}
