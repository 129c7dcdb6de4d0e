/*
 * Empty IState implementation with no fields or methods of its own.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class GeometrieState implements IState
{
}
