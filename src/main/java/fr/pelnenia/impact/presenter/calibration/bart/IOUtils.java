/*
 * Reads and writes the digital I/O of the acquisition engine, addressed by group index and then by
 * input or output index. Every call fetches the IIOManager again through the application. Each
 * name or state read or written is logged through LogSettings. readGroups builds a catalogue of
 * group names with their input and output names, while readInputs and writeOutputs move boolean
 * states for a group.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import fr.pelnenia.collections.Pair;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.hal.IIOManager;

import java.util.ArrayList;
import java.util.List;

public class IOUtils {
	public static IIOManager getIOManager() {
		return GekkoUtil.getApplication().getHAL().getAcquisitionEngine().getIOManager();
	}

	/**
	 * Returns one state list per group in group-index order, so inputs.get(g).get(i) is input i of
	 * group g.
	 */
	private static List<List<Boolean>> readInputs() {
		List<List<Boolean>> inputs = new ArrayList<>();
		IIOManager ioManager = getIOManager();
		for (int groupIdx : MathUtil.count(ioManager.getIOGroupCount()))
			inputs.add(readInputs(groupIdx));
		return inputs;
	}

	/**
	 * The returned list is ordered by input index, with one entry per input the manager reports
	 * for the group.
	 */
	public static List<Boolean> readInputs(int groupIdx) {
		List<Boolean> inputs = new ArrayList<>();
		IIOManager ioManager = getIOManager();
		String groupName = ioManager.getIOGroupName(groupIdx);
		for (int inputIdx : MathUtil.count(ioManager.getIOInputCount(groupIdx))) {
			final String inputName = ioManager.getIOInputName(groupIdx, inputIdx);
			final boolean inputState = ioManager.getIOInputState(groupIdx,inputIdx);
			inputs.add(inputState);
			LogSettings.printLn(String.format("[INPUT] [%s][%s] %s", groupName, inputName, inputState));
		}
		return inputs;
	}

	public static List<String> readInputNames(int groupIdx) {
		List<String> inputNames = new ArrayList<>();
		IIOManager ioManager = getIOManager();
		String groupName = ioManager.getIOGroupName(groupIdx);
		for (int inputIdx : MathUtil.count(ioManager.getIOInputCount(groupIdx))) {
			final String inputName = ioManager.getIOInputName(groupIdx, inputIdx);
			inputNames.add(inputName);
			LogSettings.printLn(String.format("[INPUT] [%s][%s]", groupName, inputName));
		}
		return inputNames;
	}

	public static List<String> readOutputNames(int groupIdx) {
		List<String> outputNames = new ArrayList<>();
		IIOManager ioManager = getIOManager();
		String groupName = ioManager.getIOGroupName(groupIdx);
		for (int outputIdx : MathUtil.count(ioManager.getIOOutputCount(groupIdx))) {
			final String outputName = ioManager.getIOOutputName(groupIdx, outputIdx);
			outputNames.add(outputName);
			LogSettings.printLn(String.format("[OUTPUT] [%s][%s]", groupName, outputName));
		}
		return outputNames;
	}

	private static void writeOutputs(List<List<Boolean>> outputs) {
		for (int groupIdx : MathUtil.count(outputs.size()))
			writeOutputs(groupIdx, outputs.get(groupIdx));
	}

	/**
	 * The list size, not the manager's output count, decides how many outputs are set. Element i
	 * goes to output i, so a list of three booleans sets outputs 0 to 2 and touches no others.
	 */
	public static void writeOutputs(int groupIdx, List<Boolean> outputs) {
		IIOManager ioManager = getIOManager();
		String groupName = ioManager.getIOGroupName(groupIdx);
		for (int outputIdx : MathUtil.count(outputs.size())) {
			final String outputName = ioManager.getIOOutputName(groupIdx, outputIdx);
			final boolean state = outputs.get(outputIdx);
			ioManager.setIOOutputState(groupIdx, outputIdx, state);
			LogSettings.printLn(String.format("[OUTPUT] [%s][%s] %s", groupName, outputName, state));
		}
	}

	/**
	 * Each entry pairs a group name with its input names and output names; collecting them also
	 * logs every name.
	 */
	public static List<Pair<String, Pair<List<String>, List<String>>>> readGroups() {
		List<Pair<String, Pair<List<String>, List<String>>>> groups = new ArrayList<>();
		IIOManager ioManager = getIOManager();
		for (int groupIdx : MathUtil.count(ioManager.getIOGroupCount())) {
			final String groupName = ioManager.getIOGroupName(groupIdx);
			final List<String> inputs = readInputNames(groupIdx);
			final List<String> outputs = readOutputNames(groupIdx);
			groups.add(Pair.of(groupName, Pair.of(inputs, outputs)));
		}
		return groups;
	}

	private IOUtils() { }
}
