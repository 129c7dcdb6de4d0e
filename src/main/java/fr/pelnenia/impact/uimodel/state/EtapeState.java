package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

/**
 * Base step state holding the step's status, shared by the recording and balancing steps.
 */
public class EtapeState implements IState {

    public final EnumEtatEtape etat;

    public EtapeState( EnumEtatEtape etat ) {
        this.etat = etat;
    }

    public final EnumEtatEtape getEtat() {
        return this.etat;
    }

}
