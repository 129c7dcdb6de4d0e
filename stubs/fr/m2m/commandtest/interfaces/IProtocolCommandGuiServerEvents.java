/*
 * Stand-in for fr.m2m.commandtest.interfaces.IProtocolCommandGuiServerEvents of the test-command
 * protocol library, which is not to be had here. Written from the program's handler (CommandGuiServer).
 */
package fr.m2m.commandtest.interfaces;

import fr.m2m.commandtest.actions.EnumActionErrCode;

/** The program side of the protocol. */
public interface IProtocolCommandGuiServerEvents {

	EnumActionErrCode processAction(IAction<?, ?> action);

	/** The client closed its connection. */
	void connexionClosedByClient();
}
