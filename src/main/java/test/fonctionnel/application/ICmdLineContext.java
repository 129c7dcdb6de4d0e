/*
 * Read-only view of one parsed test script line: its command kind, timing, target name and
 * argument, matching the getters of CmdLineContext.
 */
package test.fonctionnel.application;

import fr.pelnenia.impact.presenter.tools.CommandGUI;

public interface ICmdLineContext {
	ECommandType getCommandType();

	CommandGUI.Type getType();

	int getLineIdx();

	String getLineOrigin();

	String getLine();

	boolean isCommentLine();

	long getTimeToWaitOrigin();

	long getTimeToWait();

	boolean getCheckFieldAccessibility();

	boolean isSynchronousExecution();

	long getCommandTimeout();

	String getName();

	String getFieldValue();

	Object getCommandArg();

	enum ECommandType {
		COMMAND,
		FIELD
	}
}
