/*
 * Stand-in for fr.m2m.bart.actions.EnumActionErrCode of the BART test-bench protocol library, which
 * is not to be had here. Values from the program's handler (BartServer); BAD_REQUEST also answers a
 * request line that cannot be parsed.
 */
package fr.m2m.bart.actions;

public enum EnumActionErrCode {
	SUCCESS, FAILED, UNSUPPORTED, UNSUPPORTED_VALUE, OUT_OF_RANGE, BAD_CHANNEL, BAD_REQUEST, MUX_ERROR, UNEXPECTED
}
