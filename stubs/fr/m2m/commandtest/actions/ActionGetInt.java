/* Stand-in for the test-command protocol library's integer query (see Action). */
package fr.m2m.commandtest.actions;

public class ActionGetInt extends Action<Void, Integer> {
	public ActionGetInt() {
		super(null);
	}
}
