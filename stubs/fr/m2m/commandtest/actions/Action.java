/*
 * Stand-in for the actions of the test-command protocol library, which is not to be had here.
 * Written from the program's handler (fr.pelnenia.impact.application.commandgui.CommandGuiServer).
 * Wire form of a request: a text line "ACTION_TYPE [parameter]"; of its answer:
 * "ERROR_CODE [result]" (a failed GUI command answers "FAILED <cause>").
 */
package fr.m2m.commandtest.actions;

import java.util.function.Function;

import fr.m2m.commandtest.interfaces.IAction;

public class Action<P, R> implements IAction<P, R> {

	private final Function<String, P> parser;
	private EnumActionType actionType;
	private P parameter;
	private R result;

	protected Action(Function<String, P> parser) {
		this.parser = parser;
	}

	void setActionType(EnumActionType actionType) {
		this.actionType = actionType;
	}

	/** Reads the parameter of a request line; throws IllegalArgumentException when malformed. */
	public void parseArguments(String arguments) {
		if (parser != null)
			parameter = parser.apply(arguments.trim());
		else if (!arguments.isBlank())
			throw new IllegalArgumentException("unexpected argument: " + arguments);
	}

	/** What the answer line carries after the error code, "" when nothing. */
	public String formatResult() {
		return result == null ? "" : result.toString();
	}

	@Override
	public EnumActionType getActionType() {
		return actionType;
	}

	@Override
	public P getParameter() {
		return parameter;
	}

	@Override
	public R getResult() {
		return result;
	}

	@Override
	public void setResult(R result) {
		this.result = result;
	}
}
