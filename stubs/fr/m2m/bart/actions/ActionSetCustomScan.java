/* Stand-in for the BART protocol library's action SET_CUSTOM_SCAN (see Action). */
package fr.m2m.bart.actions;

import java.util.List;
import java.util.Set;

public class ActionSetCustomScan extends Action<List<List<Set<Integer>>>, Void> {
	public ActionSetCustomScan() {
		super(EnumActionType.SET_CUSTOM_SCAN, false, Action::parseScan);
	}
}
