/* Stand-in for the test-command protocol library's on/off setting (see Action): true or false. */
package fr.m2m.commandtest.actions;

public class ActionSetBoolean extends Action<Boolean, Void> {
	public ActionSetBoolean() {
		super(text -> {
			if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
				throw new IllegalArgumentException("not a boolean: " + text);
			return Boolean.valueOf(text);
		});
	}
}
