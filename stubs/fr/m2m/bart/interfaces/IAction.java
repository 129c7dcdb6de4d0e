/*
 * Stand-in for fr.m2m.bart.interfaces.IAction of the BART test-bench protocol library, which is not
 * to be had here. Written from the program's handler (fr.pelnenia.impact.application.bart.BartServer).
 */
package fr.m2m.bart.interfaces;

import fr.m2m.bart.actions.EnumActionType;

/**
 * One request of a BART client: its type, the channel it addresses (-1 when none), its parameter
 * (P) and the result (R) the handler sets.
 */
public interface IAction<P, R> {

	EnumActionType getActionType();

	int getChannelIndex();

	P getParameter();

	R getResult();

	void setResult(R result);
}
