/*
 * Drives a calibration screen for testing IO groups: it reads group definitions and input states
 * through IOUtils, writes each group's output states back, and shows three encoder values.
 * External nodes hold the coder values, the group list, the selected group index and the last
 * inputs read. install binds these nodes to the component and wires buttons and radio buttons to
 * event-bus topics whose subscribers here read inputs or write outputs. A trigger rewrites the
 * selected group's outputs when the group list or the selection is invalidated. The three encoder
 * views are built when any is missing and released on settings invalidation.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import priroVio.gui.radioButtons.ACVRadioButton;
import priroVio.gui.ribbon.WorkflowRibbon;

import fr.pelnenia.collections.Pair;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.core.position.extractor.CoderPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.calibration.bart.UiTestIO;
import fr.pelnenia.impact.gui.calibration.bart.io.GroupPanel;
import fr.pelnenia.impact.gui.calibration.bart.io.OutputPanel;
import fr.pelnenia.impact.imagerie.algo.encoder.EncoderAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.EncoderView;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerOnlyHeader;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Gain;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public final class UiTestIOPr extends UiTestBartPr<UiTestIO> {
	// model
	private INode<Double> coder1Node;
	private INode<Double> coder2Node;
	private INode<Double> coder3Node;
	/**
	 * Each entry pairs a group name with two lists; the second list is read as the group's output
	 * names, and its size fixes how many outputs entryRoutine keeps for that group.
	 */
	private INode<List<Pair<String, Pair<List<String>, List<String>>>>> groupsNode;
	/**
	 * Stores the group index together with the inputs read for it, so the panel can tell which
	 * group the values belong to.
	 */
	private INode<Pair<Integer, List<Boolean>>> inputsNode;
	private INode<Integer> groupNode;
	private AMultiInvalidationTrigger writeOutputsTrigger;

	/**
	 * Static, so every instance of this presenter shares one validator node, created on first use.
	 */
	private static IMultiValidatorNode localSettingsValidatorNode;

	private IView firstCoderView;
	private IView secondCoderView;
	private IView thirdCoderView;

	public UiTestIOPr(final UiTestIO component) {
		super(component);
	}

	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Calibration_Bart_IO;
	}

	@Override
	protected void onSettingsTriggerInvalidation_end(final boolean acquisitionMode) {
		super.onSettingsTriggerInvalidation_end(acquisitionMode);
		// The algorithm cache is cleared only after the base end-of-invalidation work has run.
		clearAlgoCache();
	}

	/**
	 * Each lazy getter creates its node on first call with a default value. install and
	 * createScans both go through the getters, so the bindings and the encoder views share the
	 * same node.
	 */
	private INode<Double> getCoder1Node() {
		if (coder1Node == null)
			coder1Node = NodeFactory.getInstance().createExternalNode(0.0);
		return coder1Node;
	}

	private INode<Double> getCoder2Node() {
		if (coder2Node == null)
			coder2Node = NodeFactory.getInstance().createExternalNode(0.0);
		return coder2Node;
	}

	private INode<Double> getCoder3Node() {
		if (coder3Node == null)
			coder3Node = NodeFactory.getInstance().createExternalNode(0.0);
		return coder3Node;
	}

	private INode<List<Pair<String, Pair<List<String>, List<String>>>>> getGroupsNode() {
		if (groupsNode == null) {
			// Starting with an empty list keeps the combo box and every read button hidden until
			// entryRoutine supplies real groups.
			List<Pair<String, Pair<List<String>, List<String>>>> dummy = new ArrayList<>();
			groupsNode = NodeFactory.getInstance().createExternalNode(dummy);
		}
		return groupsNode;
	}

	private INode<Integer> getGroupNode() {
		if (groupNode == null)
			groupNode = NodeFactory.getInstance().createExternalNode(0);
		return groupNode;
	}

	private INode<Pair<Integer, List<Boolean>>> getInputsNode() {
		if (inputsNode == null) {
			// Placeholder value: group 0 with no inputs, used until the first read.
			Pair<Integer, List<Boolean>> dummy = Pair.of(0, Collections.emptyList());
			inputsNode = NodeFactory.getInstance().createExternalNode(dummy);
		}
		return inputsNode;
	}

	@EventTopicSubscriber(topic = "Settings_Bart_IOTestsTab_ReadInputs")
	public void onCalibrationBartTestIO_ReadInputs(String topic, Object data) {
		LogSettings.printLn(String.format("%s groupIdx=%s", topic, data));
		// The payload is the group index sent with the topic; anything other than an Integer fails
		// here with a ClassCastException.
		Integer groupIdx = (Integer) data;
		List<Boolean> inputs = IOUtils.readInputs(groupIdx);
		getInputsNode().setValue(Pair.of(groupIdx, inputs));
	}

	@EventTopicSubscriber(topic = "Settings_Bart_IOTestsTab_WriteOuputs")
	public void onCalibrationBartTestIO_WriteOutputs(String topic, Object data) {
		LogSettings.printLn(String.format("%s groupIdx=%s", topic, data));
		writeOutputs((Integer) data);
	}

	private void writeOutputs(int groupIdx) {
		// Sends the outputs currently shown in that group's panel; groupIdx must be a valid index
		// into the panel list, or get throws.
		IOUtils.writeOutputs(groupIdx, getComponent().getGroupsPanel().getGroupPanels().get(groupIdx).getOutputsPanel().getOutputs());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		List<Pair<String, Pair<List<String>, List<String>>>> groups = IOUtils.readGroups();
		getGroupsNode().setValue(groups);

		// Rebuilds each group's output states to match its new output names. States already in the
		// panel are kept where indices overlap, and the rest are filled with false. If the panel
		// held [true, false] and the group now names 3 outputs, the result is [true, false,
		// false]; if it names 1 output, the result is [true].
		List<List<Boolean>> outputs = new ArrayList<>();
		for (int groupIdx : MathUtil.count(groups.size())) {
			List<String> outputNames = groups.get(groupIdx).second().second();
			// Assumes the panel has at least as many group panels as there are groups.
			List<Boolean> previousOutputs = getComponent().getGroupsPanel().getGroupPanels().get(groupIdx).getOutputsPanel().getOutputs();
			List<Boolean> newOutputs = new ArrayList<>();
			for (int outputIdx : MathUtil.count(outputNames.size())) {
				newOutputs.add(outputIdx < previousOutputs.size() ? previousOutputs.get(outputIdx) : false);
			}
			outputs.add(newOutputs);
		}

		// With no groups there is nothing to write. Otherwise only the selected group's outputs
		// are sent, so the selected index must be below the number of groups.
		if (!outputs.isEmpty()) {
			int groupIdx = getGroupNode().getValue();
			IOUtils.writeOutputs(groupIdx, outputs.get(groupIdx));
		}
	}

	@Override
	protected void createEmptyScans() {
		// nothing to do
	}

	@Override
	public Gain getGain() {
		return getCalibrationBartNode().getGainNode().getValue();
	}

	private IMultiValidatorNode getLocalSettingsValidatorNode() {
		if (localSettingsValidatorNode == null) {
			IMultiValidatorNode nodes = NodeFactory.getInstance().createMultiValidatorNode();
			localSettingsValidatorNode = nodes;
		}
		return localSettingsValidatorNode;
	}

	@Override
	protected boolean checkConfiguration() {
		// The screen is valid only when both the shared validator node and the component's
		// construction report true.
		boolean isValid0 = getLocalSettingsValidatorNode().getValue();
		boolean isValid1 = getComponent().isConstructionAchieved();
		return isValid0 && isValid1;
	}

	@Override
	protected void preInitModel() {
		// nothing to do
	}

	@Override
	public void install() {
		super.install();

		addSynchro(getCoder1Node().createUniSynchro(getComponent().getFtfCodeur1(), "value"));
		addSynchro(getCoder2Node().createUniSynchro(getComponent().getFtfCodeur2(), "value"));
		addSynchro(getCoder3Node().createUniSynchro(getComponent().getFtfCodeur3(), "value"));
		addSynchro(getGroupsNode().createUniSynchro(getComponent().getGroupsPanel(), "groups"));
		addSynchro(getGroupNode().createUniSynchro(getComponent().getGroupsPanel(), "group"));
		addSynchro(getInputsNode().createUniSynchro(getComponent().getGroupsPanel(), "inputs"));

		addSynchro(getGroupNode().createSynchro(getComponent().getGroupsComboBox(), "selectedItem"));
		// The group combo box is shown only when at least one group exists.
		addSynchro(getGroupsNode().createUniSynchro(getComponent().getGroupsComboBox(), "visible", new AForwardConverter<List<Pair<String, Pair<List<String>, List<String>>>>, Boolean>() {
			@Override
			public Boolean convertForward(List<Pair<String, Pair<List<String>, List<String>>>> value) {
				return !value.isEmpty();
			}
		}));

		// Iterates over the group panels present at install time, which can outnumber the groups
		// read later.
		for (int groupIdx : MathUtil.count(getComponent().getGroupsPanel().getGroupPanels().size())) {
			final GroupPanel groupPanel = getComponent().getGroupsPanel().getGroupPanels().get(groupIdx);
			// Boxed copy of the index, captured by the anonymous classes below and sent as the
			// event payload.
			final Integer group = groupIdx;
			addSynchro(getGroupsNode().createUniSynchro(groupPanel.getInputsPanel().getReadInputsButton(), "visible", new AForwardConverter<List<Pair<String, Pair<List<String>, List<String>>>>, Boolean>() {
				@Override
				public Boolean convertForward(List<Pair<String, Pair<List<String>, List<String>>>> value) {
					// A panel's read button is visible only if its index has a group: with 2
					// groups, panels 0 and 1 show it and panel 2 hides it.
					return group < value.size();
				}
			}));

			// The group index goes out with each topic, and the subscribers above cast it back to
			// Integer.
			addAction("Settings_Bart_IOTestsTab_ReadInputs", groupPanel.getInputsPanel().getReadInputsButton(), group);
			addAction("Settings_Bart_IOTestsTab_WriteOuputs", groupPanel.getOutputsPanel().getWriteOutputsButton(), group);

			for (int i = 0; i < groupPanel.getOutputsPanel().getOutputPanels().size(); i++) {
				final ACVRadioButton radioButton = groupPanel.getOutputsPanel().getOutputPanels().get(i).getRadioButton();
				radioButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Flips the button's selected state, repaints it, then publishes a write
						// for this group so the new state is sent at once.
						if (radioButton.isSelected())
							radioButton.setSelected(false);
						else
							radioButton.setSelected(true);
						radioButton.repaint();
						EventBus.publish("Settings_Bart_IOTestsTab_WriteOuputs", group);
					}
				});
			}
		}

		// Installed after the bindings, so the trigger depends on the same group nodes the panel
		// is bound to.
		installWriteOutputsTrigger();

		// Settings invalidation is deferred to a later pass of the Swing event queue, so it runs
		// after install has returned.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				invalidateSettings();
			}
		});
	}

	private void installWriteOutputsTrigger() {
		// This guard keeps a repeated install from creating a second trigger with duplicate
		// dependencies.
		if (writeOutputsTrigger == null) {
			writeOutputsTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					// When the group list or the selection is invalidated, the newly selected
					// group's current panel outputs are written.
					Integer groupIdx = getGroupNode().getValue();
					writeOutputs(groupIdx);
				}
			};
			writeOutputsTrigger.addDependencies(getGroupsNode(), getGroupNode());
		}
	}

	private CalibrationBartNode getCalibrationBartNode() {
		return getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode();
	}

	@Override
	protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
		return new SettingsGeneratorDataProducerOnlyHeader();
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
		// If any one of the three views is missing, all three are built again.
		return firstCoderView == null || secondCoderView == null || thirdCoderView == null;
	}

	@Override
	protected void createScans() {
		// Only the first extractor argument differs between the three coders (0, 1, 2), and each
		// view is paired with its own coder node.
		IRONode<IPositionExtractor> firstCoderPositionExtractorNode = NodeFactory.getInstance().createExternalNode(new CoderPositionExtractor(0, 0, 1));
		firstCoderView = new EncoderView("coder1", null, getCoder1Node(), new EncoderAlgo(getFrameReaderManager(), firstCoderPositionExtractorNode, false));

		IRONode<IPositionExtractor> secondCoderPositionExtractorNode = NodeFactory.getInstance().createExternalNode(new CoderPositionExtractor(1, 0, 1));
		secondCoderView = new EncoderView("coder2", null, getCoder2Node(), new EncoderAlgo(getFrameReaderManager(), secondCoderPositionExtractorNode, false));

		IRONode<IPositionExtractor> thirdCoderPositionExtractorNode = NodeFactory.getInstance().createExternalNode(new CoderPositionExtractor(2, 0, 1));
		thirdCoderView = new EncoderView("coder3", null, getCoder3Node(), new EncoderAlgo(getFrameReaderManager(), thirdCoderPositionExtractorNode, false));

		// The list order sets the order of the views: coder1, coder2, coder3.
		setViews(Arrays.asList(firstCoderView, secondCoderView, thirdCoderView));
	}

	@Override
	protected void onSettingsTriggerInvalidation_deleteScans() {
		// Each view is released and then set to null, so
		// onSettingsTriggerInvalidation_mustCreateScans returns true on the next pass.
		if (firstCoderView != null) {
			firstCoderView.releaseResources();
			firstCoderView = null;
		}
		if (secondCoderView != null) {
			secondCoderView.releaseResources();
			secondCoderView = null;
		}
		if (thirdCoderView != null) {
			thirdCoderView.releaseResources();
			thirdCoderView = null;
		}
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return null;
	}

	@Override
	protected WorkflowRibbon.StepNavigation getStepNavigation() {
		return WorkflowRibbon.StepNavigation.CALIB_BART;
	}
}
