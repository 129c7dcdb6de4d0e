/*
 * Wraps one FirParametersState so those parameters travel as a single IState. A null parameters
 * value is accepted and returned as is.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class FirFilterState implements IState {

    public final FirParametersState parameters;

    public FirFilterState( FirParametersState parameters ) {
        this.parameters = parameters;
    }

    public final FirParametersState getParameters() {
        return this.parameters;
    }

}
