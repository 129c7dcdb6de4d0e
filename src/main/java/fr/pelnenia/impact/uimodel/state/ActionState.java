/*
 * Base action type with no members of its own; ActionResetState extends it and
 * AxeBoutonCodeurState holds one.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class ActionState implements IState { }
