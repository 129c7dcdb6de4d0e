/*
 * Presents the popup that edits, per salvo, how the gain is split between analog and digital
 * parts, the split algorithm, the converter attenuator and the PRF, working on the presenter's own
 * salvo nodes and writing them back to the global calibration model only on validation. Lazily
 * built switched nodes route each widget first to the salvo chosen by the rafale index node, then
 * to the gain node of the current model mode. preInitModel loads the split algorithms and caps
 * analog gains before editing; onValidate copies PRF, PRF calculation mode, gain and split
 * algorithm back. Settings vetoes are raised in entryRoutine and lifted after validate or cancel.
 */
package priroVio.presenter.popups.prf;

import priroVio.gui.popups.prf.UiNavigationConfigPopup;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.NavigationAssistantPanelPr;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.SwitchedValidatorNode;
import fr.pelnenia.impact.core.node.model.EnumPrfCalculationModeNode;
import fr.pelnenia.impact.core.node.model.IGainNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.ModelImpact;
import fr.pelnenia.impact.presenter.tools.navigation.node.GainRefNode;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.text.DecimalFormat;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * The presenter of priroVio.gui popup UiNavigationConfigPopup.
 *
 */
public class UiNavigationConfigPopupPr extends UiPrfConfigBasePopupPr<UiNavigationConfigPopup> {

	// =========================================================================
	// Private models
	// ==========================================================================
	// Models for advanced settings
	private ListPropertyNode<EnumSplitGainAlgo> splitGainAlgoNodes;

	/**
	 * Gain fields use two levels of switching, first on the rafale index (salvo id), then on the
	 * current model mode; the node is built on first use by its getter.
	 */
	private SwitchedNumberNode<Integer, Double> switchedGainAnaElementaireNode;
	private SwitchedNumberNode<Integer, Double> switchedGainNumSommeNode;
	/**
	 * Chooses, by rafale index, the element of splitGainAlgoNodes that belongs to the current
	 * salvo; it does not depend on the mode.
	 */
	private SwitchedNode<Integer, EnumSplitGainAlgo> switchedSplitGainAlgoNode;
	/**
	 * Attenuator flag switched by salvo and then by mode, like the gain nodes.
	 */
	private SwitchedNode<Integer, Boolean> switchedConvAttenuatorNode;

	/**
	 * Computed flag telling whether the analog and digital gain fields can be edited; bound to the
	 * component's gainEnabled property.
	 */
	private IRONode<Boolean> enabledGainNode;
	/**
	 * Computed flag telling whether the gain bulb button can be clicked.
	 */
	private IRONode<Boolean> enabledSplitAlgoNode;
	/**
	 * Total gain per salvo and mode, whose leaves are GainRefNode instances over the switched
	 * analog, digital and split algorithm nodes.
	 */
	private SwitchedNumberNode<Integer, Double> totalGainRefNode;
	// end Models


	// =========================================================================
	// Constructor
	// =========================================================================
	public UiNavigationConfigPopupPr(UiNavigationConfigPopup component) {
		super(component);
		
		// The converter attenuator checkbox stays visible only on the IGUANA platform and its
		// emulator; every other platform hides it.
		switch (this.getApplication().getHAL().getPlatform()) {
		case IGUANA:
		case IGUANA_EMU:
			break;
		default:
			this.<UiNavigationConfigPopup> getComponent().getChkConvAttenuator().setVisible(false);
			break;
		}
	}

	// =========================================================================
	// Initialization
	// =========================================================================
	@Override
	public void install() {
		super.install();

		// Actions
		this.addAction("_NavigationBar_AdvancedSettingsPopup_Cancel", this.getComponent().getBtnCancel());
		// Both topic names must match the EventTopicSubscriber topics further down, which is how
		// the two buttons reach onConfigNavigationValid and onConfigNavigationCancel.
		this.addAction("_NavigationBar_AdvancedSettingsPopup_Validate", this.getComponent().getBtnOk());

		// Synchronisation
		this.addSynchro(this.getSplitGainAlgoNode()
				.createSynchro(this.getComponent().getBtnGainBulb(), "selected", new Converter<EnumSplitGainAlgo, Boolean>() {
					@Override
					public Boolean convertForward(EnumSplitGainAlgo splitGainAlgo) {
						// A selected bulb means automatic gain: ANALOG_FIRST maps to true and
						// DIGIT_FIRST to false.
						return isGainAuto(splitGainAlgo);
					}

					@Override
					public EnumSplitGainAlgo convertReverse(Boolean isGainAuto) {
						// Turning the bulb off selects DIGIT_FIRST and leaves the gain values
						// untouched; only turning it on triggers the extra step below.
						EnumSplitGainAlgo gainAlgo = isGainAuto ? EnumSplitGainAlgo.ANALOG_FIRST : EnumSplitGainAlgo.DIGIT_FIRST;
						
						if (isGainAuto) {
							// The current total gain is read and passed, with the analog and
							// digital nodes of the current salvo and mode, to
							// GainRefNode.setAnaFirstValue before the converted algorithm is
							// returned and written to the node.
							GainRefNode.setAnaFirstValue(UiNavigationConfigPopupPr.this.getGainAnaElementaireNode(), UiNavigationConfigPopupPr.this.getGainNumSommeNode(), 
									UiNavigationConfigPopupPr.this.getTotalGainRefNode().getValue());
						}
						
						return gainAlgo;
					}
				}));
		// The bulb is disabled only for a salvo with a TCG in recording acquisition mode; see
		// getEnabledSplitAlgoNode.
		this.addSynchro(this.getEnabledSplitAlgoNode().createUniSynchro(this.getComponent().getBtnGainBulb(), "enabled"));

		this.addSynchro(this.getEnabledGainNode().createUniSynchro(this.<UiNavigationConfigPopup> getComponent(), "gainEnabled"));

		this.addSynchro(this.getGainAnaElementaireNode()
				.createSynchro(this.<UiNavigationConfigPopup> getComponent().getFtfGainAna(), "value"));
		this.addSynchro(this.getGainNumSommeNode()
				.createSynchro(this.<UiNavigationConfigPopup> getComponent().getFtfGainDigit(), "value"));
		// The total gain field is bound the same way as its two parts, through the switched
		// GainRefNode leaves.
		this.addSynchro(this.getTotalGainRefNode()
				.createSynchro(this.<UiNavigationConfigPopup> getComponent().getFtfGainTotal(), "value"));
		this.addSynchro(this.getConvAttenuatorNode().createSynchro(this.<UiNavigationConfigPopup> getComponent().getChkConvAttenuatorSelector(), "selectedItem"));

		// One format node from the preferences, requested with 2 and 2, is shared by the analog
		// and digital fields; the total field is not bound to it.
		SwitchedNode<EnumUnit, DecimalFormat> decimalFormatNode = this.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2);
		
		this.addSynchro(decimalFormatNode
				.createSynchro(this.<UiNavigationConfigPopup> getComponent().getFtfGainDigit(), "decimalFormat"));
		this.addSynchro(decimalFormatNode
				.createSynchro(this.<UiNavigationConfigPopup> getComponent().getFtfGainAna(), "decimalFormat"));
	}

	@Override
	protected void buildValidatorNode(IMultiValidatorNode multiValidatorNode) {
		// Beyond the base validators, adds one gain validator for each salvo id yielded by
		// MathUtil.count over the maximum salvo count, not only for the salvos currently present.
		super.buildValidatorNode(multiValidatorNode);
		
		for (int salvoId : MathUtil.count(this.getAppProperties().getCountOfSalvoMax())) {
			multiValidatorNode.addValidatorNode(this.createGainValidatorNode(salvoId));
		}
	}
	
	@Override
	protected void buildSalvoValidatorNode(IMultiValidatorNode multiValidatorNode, int salvoId) {
		// Single-salvo variant: adds the same gain validator that buildValidatorNode adds for
		// every salvo, for this salvo only.
		super.buildSalvoValidatorNode(multiValidatorNode, salvoId);
		
		multiValidatorNode.addValidatorNode(this.createGainValidatorNode(salvoId));
	}
	
	/**
	 * Combines two mode-switched validators for one salvo: for each ModelMode it registers the
	 * validators of the analog and digital adapter nodes built over that mode's gain node, so the
	 * validity reported follows currentModeNode.
	 */
	protected IValidityNode createGainValidatorNode(int salvoId) {
		IMultiValidatorNode multiValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		
		RafaleNode rafaleNode = this.getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		SwitchedValidatorNode<ModelMode> switchedGainAnaElementaireValidatorNode = new SwitchedValidatorNode<ModelMode>(this.currentModeNode);
		SwitchedValidatorNode<ModelMode> switchedGainNumSommeValidatorNode = new SwitchedValidatorNode<ModelMode>(this.currentModeNode);
		
		for (ModelMode mode : ModelMode.values()) {
			// Uses the same adapter builders as getGainAnaElementaireNode and getGainNumSommeNode,
			// so validation checks the same values the fields edit.
			INumberNode<Double> gainAnaNode = NavigationAssistantPanelPr.buildGainAnaElementaireAdapterNode(
					rafaleNode, ModelImpact.getGainNode(mode, this.getFacade(), this.getGlobalContext().getImpactNode(), rafaleNode).getGainAnaElementaireNode());
			INumberNode<Double> gainNumSommeNode = NavigationAssistantPanelPr.buildGainNumSommeAdapterNode(
					ModelImpact.getGainNode(mode, this.getFacade(), this.getGlobalContext().getImpactNode(), rafaleNode).getGainNumSommeNode());
			
			switchedGainAnaElementaireValidatorNode.addRefNode(mode, gainAnaNode.getValidatorNode());
			switchedGainNumSommeValidatorNode.addRefNode(mode, gainNumSommeNode.getValidatorNode());
		}
		
		multiValidatorNode.addValidatorNode(switchedGainAnaElementaireValidatorNode);
		multiValidatorNode.addValidatorNode(switchedGainNumSommeValidatorNode);
		
		return multiValidatorNode;
	}

	@Override
	protected void preInitModel() {
		ImpactNode impactNode = this.getGlobalContext().getImpactNode();
		ListPropertyNode<EnumSplitGainAlgo> splitGainAlgoNodes = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSplitGainAlgoNode();
		// The local list is filled through cloneValue from the layout acquisition node; onValidate
		// later writes its entries into each salvo's split algorithm node.
		this.getSplitGainAlgoNodes().setValue(splitGainAlgoNodes.cloneValue());

		// Cap the analog gain of each salvo to its maximum, moving the excess to the digital gain
		int salvoCount = this.getRafalesNode().getListRafaleNode().getSizeNode().getValue();
		// Saved so that the rafale index, which the loop moves through every salvo, can be set
		// back afterwards.
		int rafaleIndex = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();

		for (int salvoIdx = 0; salvoIdx < salvoCount; salvoIdx++) {
			// Moving the rafale index makes the switched gain nodes read and write this salvo, in
			// the current mode.
			this.getRafaleIndexNode().setValue(salvoIdx);

			double analogGainMax = this.getAnalogGainMax(this.getRafaleNodeAt(salvoIdx));

			// Example: analog 30 with a maximum of 24 and digital 10 gives digital 16 and analog
			// 24; digital is updated first because it needs the analog value before it is capped.
			if ((this.getGainAnaElementaireNode().getValue() != null) && (this.getGainAnaElementaireNode().getValue() > analogGainMax)) {
				this.getGainNumSommeNode().setValue(this.getGainNumSommeNode().getValue() + this.getGainAnaElementaireNode().getValue() - analogGainMax);
				this.getGainAnaElementaireNode().setValue(analogGainMax);
			}
		}
		
		this.getRafaleIndexNode().setValue(rafaleIndex);
	}

	/**
	 * Picks the analog gain limit from the firmware: with generic properties, the converter limit
	 * for a mono salvo and the PA limit otherwise; without them, the ATFM limit.
	 */
	private double getAnalogGainMax(RafaleNode rafaleNode) {
		double analogGainMax;
		
		if (this.getApplication().getHAL().getFirmwareProperties().asFwGenericProperties() != null) {
			analogGainMax = ImpactTools.isMono(rafaleNode.getValue())
					? this.getApplication().getHAL().getFirmwareProperties().asFwGenericProperties().getAnalogGainConvMax() 
					: this.getApplication().getHAL().getFirmwareProperties().asFwGenericProperties().getAnalogGainPAMax();
		} else {
			analogGainMax = this.getApplication().getHAL().getFirmwareProperties().asFwATFMProperties().getAnalogGainMax();
		}
		return analogGainMax;
	}

	@Override
	protected void onValidate() {
		this.end();

		// Source and destination gain nodes are both taken for the mode that is current at
		// validation; gains edited under another mode are not copied.
		ModelMode mode = this.currentModeNode.getValue();

		// With several salvos, each salvo of the calibration model receives the values at the same
		// position in this presenter's salvos, PRF list and split algorithm list, so those must
		// hold at least as many entries as the destination.
		if (!this.getIsMonoSalvoNode().getValue()) {
			RafalesNode destRafalesNode = this.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
			RafalesNode sourceRafalesNode = this.getRafalesNode();

			ForEachProcedures.rafaleNodes(destRafalesNode.getListRafaleNode(), new ForEachProcedures.IForEachProcess<RafaleNode>() {
				// Position kept across calls; it is advanced once per salvo, when the split
				// algorithm is read at the end of processItem.
				private int index = 0;

				@Override
				public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode destRafaleNode) {
					RafaleNode sourceRafaleNode = sourceRafalesNode.getListRafaleNode().getNodeAt(Rafale.class, this.index);

					INode<Double> destPrfNode = destRafaleNode.getRafaleParamAcqNode().getPRFNode();
					IRONode<Double> sourcePrfNode = UiNavigationConfigPopupPr.this.getPrfListNode().getNodeAt(Double.class, this.index);

					destPrfNode.setValue(sourcePrfNode.getValue());

					// PrfCalculationMode
					EnumPrfCalculationModeNode destPrfCalculationModeNode = destRafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode();
					EnumPrfCalculationModeNode sourcePrfCalculationModeNode = sourceRafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode();

					destPrfCalculationModeNode.setValue(sourcePrfCalculationModeNode.getValue());

					// Gain
					IGainNode destGainNode = ModelImpact.getGainNode(mode, ACVPresenter.getFacade(),
							UiNavigationConfigPopupPr.this.getGlobalContext().getImpactNode(), destRafaleNode);
					IGainNode sourceGainNode = ModelImpact.getGainNode(mode, ACVPresenter.getFacade(),
							UiNavigationConfigPopupPr.this.getGlobalContext().getImpactNode(), sourceRafaleNode);

					destGainNode.setValue(sourceGainNode.getValue());

					// SplitAlgo
					destRafaleNode.getSplitAlgoNode()
							.setValue(UiNavigationConfigPopupPr.this.getSplitGainAlgoNodes().get(this.index++));
					// Returning CONTINUE keeps the iteration going, so every destination salvo is
					// processed.
					return ProcessState.CONTINUE;
				}
			});
		} else {
			// Mono salvo: only the context's current salvo is updated, from the presenter's rafale
			// node, and its split algorithm comes from the list entry at the current rafale index.
			RafaleNode destRafaleNode = this.getCurrentRafaleNode();
			RafaleNode sourceRafaleNode = this.getRafaleNode();

			// Prf calculation mode
			EnumPrfCalculationModeNode destPrfCalculationModeNode = destRafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode();
			EnumPrfCalculationModeNode sourcePrfCalculationModeNode = sourceRafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode();

			// The mode is copied while the veto on settings is held
			IApplication.runWithVetoOnSettings(() -> destPrfCalculationModeNode.setValue(sourcePrfCalculationModeNode.getValue()));

			// PRF
			INode<Double> destPrfNode = destRafaleNode.getRafaleParamAcqNode().getPRFNode();
			IRONode<Double> sourcePrfNode = this.getPrfNode();

			destPrfNode.setValue(sourcePrfNode.getValue());

			// Gain
			IGainNode destGainNode = ModelImpact.getGainNode(mode, this.getFacade(), this.getGlobalContext().getImpactNode(), destRafaleNode);
			IGainNode sourceGainNode = ModelImpact.getGainNode(mode, this.getFacade(), this.getGlobalContext().getImpactNode(), sourceRafaleNode);

			destGainNode.setValue(sourceGainNode.getValue());

			// SplitAlgo
			destRafaleNode.getSplitAlgoNode().setValue(this.getSplitGainAlgoNodes().get(this.getRafaleIndexNode().getValue()));
		}
	}

	@EventTopicSubscriber(topic = "_NavigationBar_AdvancedSettingsPopup_Validate")
	public void onConfigNavigationValid(String topic, UiNavigationConfigPopupPr data) {
		// Copying happens while the vetoes raised in entryRoutine are still held; enableSettings
		// lifts them only afterwards.
		this.onValidate();
		this.enableSettings();
	}

	@EventTopicSubscriber(topic = "_NavigationBar_AdvancedSettingsPopup_Cancel")
	public void onConfigNavigationCancel(String topic, UiNavigationConfigPopupPr data) {
		// Cancel lifts the vetoes the same way as validation, after onCancel has run.
		this.onCancel();
		this.enableSettings();
	}

	// =========================================================================
	// Veto on settings
	// =========================================================================
	@Override
	protected void entryRoutine() {
		// Vetoes are raised before the base entry routine runs and stay raised until validate or
		// cancel calls enableSettings.
		this.disableSettings();
		super.entryRoutine();
	}

	private void enableSettings() {
		// The invalidation of the firmware-selected node is queued as a settings task before both
		// vetoes are cleared.
		this.getApplication().pushSettingsTask(true, () -> this.getGlobalContext().getIsFirmwareSelectedNode().invalidate());
		this.getApplication().setVetoOnSettings(false);
		this.getApplication().setVetoOnPartialSettings(false);
	}

	private void disableSettings() {
		this.getApplication().setVetoOnSettings(true);
		this.getApplication().setVetoOnPartialSettings(true);
	}

	private IRONode<Boolean> getEnabledGainNode() {
		if (this.enabledGainNode == null) {
			// Recomputed when the split algorithm, the salvo's TCG flag or the model mode changes;
			// the instance initializer registers it for activity updates.
			this.enabledGainNode = new AComputeNode<Boolean>(Boolean.class, this, this.getSplitGainAlgoNode(),
					this.getRafaleNode().getHasTCGNode(), currentModeNode) {
				{
					UiNavigationConfigPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					EnumSplitGainAlgo splitGainAlgo = UiNavigationConfigPopupPr.this.getSplitGainAlgoNode().getValue();

					// Without an algorithm the fields stay disabled; this guard also keeps a null
					// value away from isGainAuto.
					if (splitGainAlgo == null) {
						return false;
					}

					// Example with a TCG: DIGIT_FIRST in Calibration_Porte enables the fields,
					// while DIGIT_FIRST in Acquisition_Enregistrement does not.
					if (UiNavigationConfigPopupPr.this.getRafaleNode().getHasTCGNode().getValue()) {
						ModelMode currentMode = UiNavigationConfigPopupPr.this.currentModeNode.getValue();

						// With TCG, the gain can only be edited in these calibration modes
						switch (currentMode) {
						case Calibration_BeamBalancing:
						case Calibration_AmplitudeMultiTCG:
						case Calibration_AmplitudeManual:
						case Calibration_AmplitudeMono:
						case Calibration_PosBal:
						case Calibration_Porte:
						case Calibration_PorteMono:
							return !isGainAuto(splitGainAlgo);
						default:
							return false;
						}
					}

					// Without a TCG the fields are editable exactly when the algorithm is
					// DIGIT_FIRST, that is when the gain is not automatic.
					return !isGainAuto(splitGainAlgo);
				}
			};
		}

		return this.enabledGainNode;
	}

	private ListPropertyNode<EnumSplitGainAlgo> getSplitGainAlgoNodes() {
		if (this.splitGainAlgoNodes == null) {
			// Backed by an ObservableListCore and filled by preInitModel; getSplitGainAlgoNode and
			// onValidate read its entries by salvo index.
			this.splitGainAlgoNodes = NodeFactory.getInstance().createListNode(new ObservableListCore(), EnumSplitGainAlgo.class);
		}

		return this.splitGainAlgoNodes;
	}

	private INumberNode<Double> getGainAnaElementaireNode() {
		if (this.switchedGainAnaElementaireNode == null) {
			// Outer switch keyed by salvo id and driven by the rafale index node.
			this.switchedGainAnaElementaireNode = new SwitchedNumberNode<Integer, Double>(Double.class, this.getRafaleIndexNode(), this);

			for (int salvoId : MathUtil.count(this.getAppProperties().getCountOfSalvoMax())) {
				RafaleNode rafaleNode = this.getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
				// Inner switch per salvo, keyed by currentModeNode; each leaf is the analog
				// adapter over that mode's gain node, so reading the outer node yields the current
				// salvo's gain in the current mode.
				SwitchedNumberNode<ModelMode, Double> switchedGainNode = new SwitchedNumberNode<ModelMode, Double>(Double.class, this.currentModeNode, this);

				for (ModelMode mode : ModelMode.values()) {
					IGainNode gainNode = ModelImpact.getGainNode(mode, this.getFacade(), this.getGlobalContext().getImpactNode(), rafaleNode);

					switchedGainNode.addRefNode(mode,
							NavigationAssistantPanelPr.buildGainAnaElementaireAdapterNode(rafaleNode, gainNode.getGainAnaElementaireNode()));
				}

				this.switchedGainAnaElementaireNode.addRefNode(salvoId, switchedGainNode);
			}
		}

		return this.switchedGainAnaElementaireNode;
	}

	private INumberNode<Double> getGainNumSommeNode() {
		if (this.switchedGainNumSommeNode == null) {
			// Same two-level layout as getGainAnaElementaireNode, with the digital adapter, which
			// is built from the gain's digital node alone.
			this.switchedGainNumSommeNode = new SwitchedNumberNode<Integer, Double>(Double.class, this.getRafaleIndexNode(), this);

			for (int salvoId : MathUtil.count(this.getAppProperties().getCountOfSalvoMax())) {
				RafaleNode rafaleNode = this.getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
				SwitchedNumberNode<ModelMode, Double> switchedGainNode = new SwitchedNumberNode<ModelMode, Double>(Double.class, this.currentModeNode, this);

				for (ModelMode mode : ModelMode.values()) {
					IGainNode gainNode = ModelImpact.getGainNode(mode, this.getFacade(), this.getGlobalContext().getImpactNode(), rafaleNode);

					switchedGainNode.addRefNode(mode,
							NavigationAssistantPanelPr.buildGainNumSommeAdapterNode(gainNode.getGainNumSommeNode()));
				}

				this.switchedGainNumSommeNode.addRefNode(salvoId, switchedGainNode);
			}
		}

		return this.switchedGainNumSommeNode;
	}

	private INode<Boolean> getConvAttenuatorNode() {
		if (this.switchedConvAttenuatorNode == null) {
			// Same salvo-then-mode switching, but each leaf is the gain node's attenuator node
			// itself, with no adapter.
			this.switchedConvAttenuatorNode = new SwitchedNode<Integer, Boolean>(Boolean.class, this.getRafaleIndexNode(), this);

			for (int salvoId : MathUtil.count(this.getAppProperties().getCountOfSalvoMax())) {
				RafaleNode rafaleNode = this.getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
				SwitchedNode<ModelMode, Boolean> switchedNode = new SwitchedNode<ModelMode, Boolean>(Boolean.class, this.currentModeNode, this);

				for (ModelMode mode : ModelMode.values()) {
					IGainNode gainNode = ModelImpact.getGainNode(mode, this.getFacade(), this.getGlobalContext().getImpactNode(), rafaleNode);
					switchedNode.addRefNode(mode, gainNode.getConvAttenuatorNode());
				}

				this.switchedConvAttenuatorNode.addRefNode(salvoId, switchedNode);
			}
		}

		return this.switchedConvAttenuatorNode;
	}

	private INode<EnumSplitGainAlgo> getSplitGainAlgoNode() {
		if (this.switchedSplitGainAlgoNode == null) {
			this.switchedSplitGainAlgoNode = new SwitchedNode<Integer, EnumSplitGainAlgo>(EnumSplitGainAlgo.class, this.getRafaleIndexNode(), this);

			for (int salvoId : MathUtil.count(this.getAppProperties().getCountOfSalvoMax())) {
				// Only salvo switching here: each salvo id maps to the element of
				// splitGainAlgoNodes at the same index.
				this.switchedSplitGainAlgoNode.addRefNode(salvoId, this.getSplitGainAlgoNodes().getNodeAt(EnumSplitGainAlgo.class, salvoId));
			}
		}

		return this.switchedSplitGainAlgoNode;
	}

	private IRONode<Boolean> getEnabledSplitAlgoNode() {
		if (this.enabledSplitAlgoNode == null) {
			// The TCG flag node is taken once, when the computed node is built, and serves both as
			// a dependency and as the value read.
			final IRONode<Boolean> hasTCGNode = this.getRafaleNode().getHasTCGNode();

			this.enabledSplitAlgoNode = new AComputeNode<Boolean>(Boolean.class, this, hasTCGNode, 
					this.currentModeNode) {
				{
					UiNavigationConfigPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// disabled in acquisition mode when the salvo has a TCG
					if (hasTCGNode.getValue() && (UiNavigationConfigPopupPr.this.currentModeNode.getValue() == ModelMode.Acquisition_Enregistrement))
						return false;

					// Every other combination, including a TCG in any calibration mode, leaves the
					// bulb enabled.
					return true;
				}
			};
		}

		return this.enabledSplitAlgoNode;
	}

	private static boolean isGainAuto(EnumSplitGainAlgo splitGainAlgo) {
		boolean gainAuto;

		// A null argument makes this switch throw NullPointerException, and any value other than
		// the two handled throws UnsupportedOperationException.
		switch (splitGainAlgo) {
		case ANALOG_FIRST:
			gainAuto = true;
			break;
		case DIGIT_FIRST:
			gainAuto = false;
			break;
		default:
			throw new UnsupportedOperationException();
		}

		return gainAuto;
	}
	
	public SwitchedNumberNode<Integer, Double> getTotalGainRefNode() {
		if (this.totalGainRefNode == null) {
			// Outer switch by salvo id and inner switch by mode, the same layout as the gain part
			// nodes.
			this.totalGainRefNode = new SwitchedNumberNode<Integer, Double>(Double.class, this.getRafaleIndexNode(), this);
			
			for (int salvoId : MathUtil.count(this.getAppProperties().getCountOfSalvoMax())) {
				SwitchedNumberNode<ModelMode, Double> switchedGainNode = new SwitchedNumberNode<ModelMode, Double>(Double.class, this.currentModeNode, this);
				
				for (ModelMode mode : ModelMode.values()) {
					// Each leaf is a new GainRefNode, but all of them are built over the same
					// switched analog, digital and split algorithm nodes, which already follow the
					// current salvo and mode themselves.
					switchedGainNode.addRefNode(mode, new GainRefNode(this.getGainAnaElementaireNode(), this.getGainNumSommeNode(), this.getSplitGainAlgoNode(), this));
				}
				this.totalGainRefNode.addRefNode(salvoId, switchedGainNode);
			}
		}
		
		return this.totalGainRefNode;
	}
}
