/*
 * Stand-in for the actions of the BART test-bench protocol library, which is not to be had here.
 * Written from the program's handler (fr.pelnenia.impact.application.bart.BartServer). Each
 * Action<Type> class is one request: its wire form is a text line
 *   ACTION_TYPE [channel index] [parameter]
 * (a parameter list of numbers is comma separated; a custom scan lists its salvoes separated by
 * '|', their timeslots by ';' and the channels of a timeslot by ','), and its answer is a line
 *   ERROR_CODE [result]
 */
package fr.m2m.bart.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import fr.m2m.bart.interfaces.IAction;

public class Action<P, R> implements IAction<P, R> {

	private final EnumActionType actionType;
	private final boolean withChannel;
	private final Function<String, P> parser;
	private int channelIndex = -1;
	private P parameter;
	private R result;

	/** An action with neither channel nor parameter. */
	public Action(EnumActionType actionType) {
		this(actionType, false, null);
	}

	protected Action(EnumActionType actionType, boolean withChannel, Function<String, P> parser) {
		this.actionType = actionType;
		this.withChannel = withChannel;
		this.parser = parser;
	}

	/** Reads the arguments of a request line; throws IllegalArgumentException when malformed. */
	public void parseArguments(String arguments) {
		String rest = arguments.trim();
		if (withChannel) {
			String[] parts = rest.split("\\s+", 2);
			channelIndex = Integer.parseInt(parts[0]);
			rest = parts.length > 1 ? parts[1].trim() : "";
		}
		if (parser != null)
			parameter = parser.apply(rest);
		else if (!rest.isEmpty())
			throw new IllegalArgumentException("unexpected argument: " + rest);
	}

	/** The result in its wire form, "" when there is none. */
	public String formatResult() {
		if (result == null)
			return "";
		if (result instanceof Object[])
			return Arrays.deepToString((Object[]) result);
		if (result instanceof float[])
			return Arrays.toString((float[]) result);
		return result.toString();
	}

	@Override
	public EnumActionType getActionType() {
		return actionType;
	}

	@Override
	public int getChannelIndex() {
		return channelIndex;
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

	static Boolean parseBoolean(String text) {
		if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
			throw new IllegalArgumentException("not a boolean: " + text);
		return Boolean.valueOf(text);
	}

	static Float[] parseFloats(String text) {
		String[] items = text.split(",");
		Float[] values = new Float[items.length];
		for (int i = 0; i < items.length; i++)
			values[i] = Float.valueOf(items[i].trim());
		return values;
	}

	static List<List<Set<Integer>>> parseScan(String text) {
		List<List<Set<Integer>>> salvoes = new ArrayList<>();
		for (String salvo : text.split("\\|")) {
			List<Set<Integer>> timeslots = new ArrayList<>();
			for (String timeslot : salvo.split(";")) {
				Set<Integer> channels = new LinkedHashSet<>();
				for (String channel : timeslot.split(","))
					channels.add(Integer.valueOf(channel.trim()));
				timeslots.add(channels);
			}
			salvoes.add(timeslots);
		}
		return salvoes;
	}
}
