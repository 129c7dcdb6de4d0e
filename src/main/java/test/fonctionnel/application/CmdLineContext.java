package test.fonctionnel.application;

import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.presenter.tools.CommandGUI;
import fr.pelnenia.impact.swing.CEAEventBusAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import test.fonctionnel.exception.AutoTestActionException;
import test.fonctionnel.exception.AutoTestUnknownErrorException;
import test.fonctionnel.exception.AutoTestUnknownParameterTypeException;

/**
 * One parsed line of a test description file: either a comment line, a FIELD to set or a COMMAND
 * to run, with its wait time already scaled and bounded.
 */
public class CmdLineContext {

	/** line index in testDescription file */
	final int lineIdx;
	/** original command line */
	private final String lineOrigin;
	/** trimmed version of lineOrigin */
	private final String line;
	/** the line is empty or starts with character # */
	private final boolean commentLine;
	/** command type */
	private final ECommandType commandType;
	/** time given in command line in ms, scaled by the velocity */
	private long timeToWaitOrigin;
	/** timeToWaitOrigin kept between minTime and maxTime */
	private long timeToWait;
	/** the name of field to set or the command to execute */
	private final String name;

	public enum ECommandType {
		COMMAND,
		FIELD
	}

	/** the value of field to set */
	private String fieldValue = null;
	/** the argument object of command to execute */
	private Object commandArg = null;

	private final boolean checkFieldAccessibility;
	private final boolean synchronousExecution;
	private final long commandTimeout;

	public CmdLineContext(final ExecutionContext context, final String lineStr, final int lineIdx) {
		checkFieldAccessibility = context.getCheckFieldAccessibility();
		synchronousExecution = context.isSynchronousExecution();
		commandTimeout = context.getCommandTimeout();

		this.lineIdx = lineIdx;

		lineOrigin = lineStr;
		line = StringUtil.ltrim(lineOrigin);

		commentLine = line.startsWith("#") || line.isEmpty();
		if (commentLine) {
			// Comment lines keep commandType and name null and both wait times 0.
			String[] tokens = null;
			commandType = null;
			name = null;
		} else {
			final String[] tokens = parse(this.line);
			// Fewer than three tokens makes parse return an empty array, so tokens[0] fails with
			// an index exception here.
			switch (tokens[0]) {
				case "COMMAND":
					commandType = ECommandType.COMMAND;
					break;
				case "FIELD":
					commandType = ECommandType.FIELD;
					break;
				default:
					throw new AutoTestActionException(lineIdx, tokens[0]);
			}

			// line timer
			timeToWaitOrigin = Math.round(Long.valueOf(tokens[1]) * context.getVelocity());
			// A bound of 0 means no bound, so a max of 0 never caps and a min of 0 never raises
			// the wait.
			if (timeToWaitOrigin > context.getWaitTimeMax() && context.getWaitTimeMax() != 0) {
				timeToWait = context.getWaitTimeMax();
			} else if (timeToWaitOrigin < context.getWaitTimeMin() && context.getWaitTimeMin() != 0) {
				timeToWait = context.getWaitTimeMin();
			} else {
				timeToWait = timeToWaitOrigin;
			}

			switch (commandType) {
				case FIELD:
					// FIELD needs exactly four tokens: keyword, time, field name and value.
					if (tokens.length != 4) {
						throw new AutoTestUnknownErrorException(lineIdx, lineOrigin);
					}

					name = tokens[2]; // name of the field
					this.fieldValue = tokens[3]; //value
					break;
				case COMMAND:
					this.name = tokens[2];
					// Only a type and a value together make an argument; a four-token COMMAND
					// keeps commandArg null.
					if (tokens.length == 5) {
						// argument type and value, converted to a primitive wrapper
						commandArg = retrieveCommandObjectInfo(tokens[3], tokens[4]);

						if (commandArg == null) {
							throw new AutoTestUnknownParameterTypeException(lineIdx, tokens[3]);
						}
					}
					break;
				default:
					throw new AutoTestActionException(lineIdx, commandType.toString());
			}
		}
	}

	public int getLineIdx() {
		return lineIdx;
	}

	public String getLineOrigin() {
		return lineOrigin;
	}

	public String getLine() {
		return line;
	}

	public boolean isCommentLine() {
		return commentLine;
	}

	public ECommandType getCommandType() {
		return commandType;
	}

	public long getTimeToWaitOrigin() {
		return timeToWaitOrigin;
	}

	public long getTimeToWait() {
		return timeToWait;
	}

	public boolean getCheckFieldAccessibility() {
		return checkFieldAccessibility;
	}

	public boolean isSynchronousExecution() {
		return synchronousExecution;
	}

	public long getCommandTimeout() {
		return commandTimeout;
	}

	public String getName() {
		return name;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public Object getCommandArg() {
		return commandArg;
	}

	/**
	 * Splits into keyword, time, name and then either one value (FIELD) or a type and a value
	 * (COMMAND).
	 */
	private static String[] parse(String line) {
		List<String> lineParsed = new ArrayList<>();
		String[] lineSplit;
		// With quotes, everything after the time is taken as quoted parts: the last character is
		// dropped and the rest split on space-quote.
		if (line.contains("\"")) {
			String[] tmpLineSplit = line.split("\\s+", 3);
			String[] tmpStr = tmpLineSplit[2].substring(0, tmpLineSplit[2].length() - 1).split(" \"");
			lineSplit = ArrayUtils.addAll(Arrays.copyOfRange(tmpLineSplit, 0, 2), tmpStr);
		} else {
			// The limit of 4 keeps spaces inside a FIELD value in the fourth token.
			lineSplit = line.split("\\s+", 4);
		}

		// A line with fewer than three tokens yields nothing, not a partial array.
		if (lineSplit.length >= 3) {
			for (int split = 0; split < 3; split++) {
				lineParsed.add(lineSplit[split]);
			}
		}

		if (lineSplit.length > 3) {
			// COMMAND splits argument type and value, FIELD keeps the whole value
			if (lineSplit[3].length() > 0) {
				if (line.startsWith("COMMAND")) {
					// Splitting at the first space only, so a String argument may hold spaces.
					lineParsed.addAll(Arrays.asList(lineSplit[3].split(" ", 2)));
				} else {
					lineParsed.add(lineSplit[3]);
				}
			}
		}

		return lineParsed.toArray(new String[lineParsed.size()]);
	}

	/**
	 * Converts String into corresponding primitives
	 *
	 * @param infoObjectTypeName name of the object type
	 * @param objectInfo         actual value of object
	 * @return null if unknown type, else the concerned object
	 */
	private static Object retrieveCommandObjectInfo(final String infoObjectTypeName, final String objectInfo) {
		Object infoObject = null;

		// Matches on the full class name, e.g. "java.lang.Integer"; a name not in primitiveClasses
		// returns null.
		for (final Class<?> type : CEAEventBusAction.primitiveClasses) {
			if (!type.getName().equals(infoObjectTypeName)) {
				continue;
			}

			if (type == Integer.class) {
				infoObject = Integer.parseInt(objectInfo);
			} else if (type == Double.class) {
				infoObject = Double.parseDouble(objectInfo);
			} else if (type == Float.class) {
				// A Float type is turned into a Float value here.
				infoObject = Float.parseFloat(objectInfo);
			} else if (type == Boolean.class) {
				infoObject = Boolean.parseBoolean(objectInfo);
			} else if (type == String.class) {
				infoObject = objectInfo;
			}
		}

		return infoObject;
	}

	/**
	 * The type is looked up from the name, so it is null-dependent on comment lines.
	 */
	public CommandGUI.Type getType() {
		return CommandGUI.getType(this.name);
	}
}
