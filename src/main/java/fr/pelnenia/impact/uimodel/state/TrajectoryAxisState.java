/*
 * Empty common base for the encoded, increment and time trajectory axis states.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class TrajectoryAxisState implements IState {

}
