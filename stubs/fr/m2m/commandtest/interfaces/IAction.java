/*
 * Stand-in for fr.m2m.commandtest.interfaces.IAction of the test-command protocol library, which is
 * not to be had here. Written from the program's handler
 * (fr.pelnenia.impact.application.commandgui.CommandGuiServer).
 */
package fr.m2m.commandtest.interfaces;

import fr.m2m.commandtest.actions.EnumActionType;

/** One request of a test client: its type, its parameter (P) and the result (R) the handler sets. */
public interface IAction<P, R> {

	EnumActionType getActionType();

	P getParameter();

	R getResult();

	void setResult(R result);
}
