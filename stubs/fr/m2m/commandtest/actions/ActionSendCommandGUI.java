/*
 * Stand-in for the test-command protocol library's GUI command (see Action): the rest of the line
 * is the command; the result says whether it ran, and a failure carries its cause.
 */
package fr.m2m.commandtest.actions;

public class ActionSendCommandGUI extends Action<String, Boolean> {

	private String cause = "";

	public ActionSendCommandGUI() {
		super(text -> text);
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	@Override
	public String formatResult() {
		return Boolean.TRUE.equals(getResult()) ? "" : cause;
	}
}
