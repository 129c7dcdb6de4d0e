/*
 * Stand-in for fr.m2m.bart.interfaces.IProtocolServerEvents of the BART test-bench protocol
 * library, which is not to be had here. Written from the program's handler (BartServer).
 */
package fr.m2m.bart.interfaces;

import fr.m2m.bart.actions.EnumActionErrCode;

/** The program side of the protocol: handles each parsed action. */
public interface IProtocolServerEvents {

	EnumActionErrCode processAction(IAction<?, ?> action);
}
