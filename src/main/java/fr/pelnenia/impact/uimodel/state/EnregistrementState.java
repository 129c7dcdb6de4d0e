/*
 * An EtapeState subtype that carries only the inherited etat value and passes it straight to
 * EtapeState.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class EnregistrementState extends EtapeState {

    public EnregistrementState( EnumEtatEtape etat ) {
        super( etat );
    }

}
