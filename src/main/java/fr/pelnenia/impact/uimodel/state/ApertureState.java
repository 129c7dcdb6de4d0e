/*
 * Empty state type implementing IState, with no fields or constructor of its own.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class ApertureState implements IState { }
