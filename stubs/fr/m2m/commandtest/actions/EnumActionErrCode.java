/*
 * Stand-in for fr.m2m.commandtest.actions.EnumActionErrCode of the test-command protocol library,
 * which is not to be had here. Values from the program's handler (CommandGuiServer); BAD_REQUEST
 * answers a request line that cannot be parsed.
 */
package fr.m2m.commandtest.actions;

public enum EnumActionErrCode {
	SUCCESS, FAILED, UNSUPPORTED, BAD_REQUEST
}
