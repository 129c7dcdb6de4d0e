/*
 * Empty base type shared by DecMonoState and DecMultiState, so either can be held through one
 * IState subtype.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class DecoupageState implements IState {

}
