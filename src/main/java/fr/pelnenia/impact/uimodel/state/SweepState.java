/*
 * An IState with no fields, so every instance carries the same information.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class SweepState implements IState{
}
