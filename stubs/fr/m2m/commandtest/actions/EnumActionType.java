/*
 * Stand-in for the action types of the test-command protocol library, which is not to be had here.
 * Names from the program's handler (CommandGuiServer); each names its request on the wire.
 */
package fr.m2m.commandtest.actions;

import java.util.function.Supplier;

public enum EnumActionType {
	DISCONNECT(null),
	SEND_COMMAND_GUI(ActionSendCommandGUI::new),
	SET_SIGNAL_FROZEN_MODE(ActionSetBoolean::new),
	SET_AUTO_CLOSE_ON_ERROR(ActionSetBoolean::new),
	GET_CAPTURE_PID(ActionGetInt::new),
	GET_CAPTURE_SOFTWARE_VERSION(ActionGetString::new),
	GET_CAPTURE_SOFTWARE_DATE(ActionGetString::new),
	GET_CAPTURE_PLATFORM_ID(ActionGetString::new),
	GET_CAPTURE_HOME(ActionGetString::new),
	GET_CAPTURE_RESULT_EXEC_FILE(ActionGetString::new),
	GET_CAPTURE_RESULT_ERROR_FILE(ActionGetString::new);

	private final Supplier<Action<?, ?>> factory;

	EnumActionType(Supplier<Action<?, ?>> factory) {
		this.factory = factory;
	}

	/** A new empty action of this type. */
	public Action<?, ?> create() {
		Action<?, ?> action = factory != null ? factory.get() : new Action<Void, Void>(null);
		action.setActionType(this);
		return action;
	}
}
