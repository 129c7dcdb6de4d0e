/*
 * Empty IState base that the three Focalisation variant states extend; it has no fields or methods
 * of its own.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class FocalisationState implements IState
{
}
