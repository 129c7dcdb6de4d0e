/* Stand-in for the test-command protocol library's text query (see Action). */
package fr.m2m.commandtest.actions;

public class ActionGetString extends Action<Void, String> {
	public ActionGetString() {
		super(null);
	}
}
