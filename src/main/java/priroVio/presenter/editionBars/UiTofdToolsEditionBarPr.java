/*
 * Binds the TOFD tools edition bar's widgets to the nodes of a TofdToolsContext and routes its
 * buttons to event topics handled by the subscriber methods. install() creates two-way synchros
 * for edited values and one-way synchros for enabled, visible, list and colour state. That derived
 * state comes from computed nodes that the getters build lazily and cache in fields. Three
 * listeners keep the model consistent: one resets an out-of-range gate index, one raises the
 * visible cursor count, and one applies straightening when it is toggled. Apply validates and
 * Cancel undoes the context, and both then return the global edition mode to Analysis.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.editionBars.UiTofdToolsEditionBar;

import fr.pelnenia.impact.context.TofdToolsContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.EnumIsNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiTofdToolsEditionBarPr extends ACVEditionBarPr<UiTofdToolsEditionBar, TofdToolsContext> {

	/**
	 * Each derived node and listener field stays null until its getter first runs; later calls
	 * return the cached instance, so install() and the other getters share one object and register
	 * it only once.
	 */
	private IRONode<Boolean> gateEditionEnabledNode;
	private IRONode<Boolean> pcsEditionEnabledNode;
	private IRONode<Boolean> gateIndexVisibleNode;
	private IRONode<CVCbbListModel<Integer>> gateIndexListNode;
	private PresenterPropertyChangeListener gateIndexListener;
	private IRONode<Boolean> calibrationEnableNode;
	private IRONode<Boolean> straighteningEnableNode;
	private PresenterPropertyChangeListener cursorCountListener;
	private PresenterPropertyChangeListener straighteningListener;

	public UiTofdToolsEditionBarPr(UiTofdToolsEditionBar component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();

		// The amplitude unit of the current rafale comes from the global context and feeds only
		// the threshold unit label below.
		INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode();

		// Chooses the first card panel's page: GATE whenever a detection mode is selected, CURSOR
		// when the detection mode node holds null.
		this.addSynchro(this.getContext().getSelectedDetectionModeNode().createUniSynchro(getComponent().getCardPanel1(), "selectedItem", new AForwardConverterWithNullSource<EnumModeDetection, UiTofdToolsEditionBar.EnumCalibMode>() {

			@Override
			public UiTofdToolsEditionBar.EnumCalibMode convertForward(EnumModeDetection detectionMode) {
				return detectionMode != null ? UiTofdToolsEditionBar.EnumCalibMode.GATE : UiTofdToolsEditionBar.EnumCalibMode.CURSOR;
			}
		}));

		// The selected gate index is two-way, while the selector's list model and visibility are
		// pushed one way from derived nodes built in this class.
		this.addSynchro(this.getContext().getSelectedTofdCalibrationGateIndexNode().createSynchro(getComponent().getGateSelector(), "selectedItem"));
		this.addSynchro(this.getGateIndexListNode().createUniSynchro(getComponent().getGateSelector(), "listModel"));
		this.addSynchro(this.getGateIndexVisibleNode().createUniSynchro(getComponent().getGateSelector(), "visible"));

		// Start, end and threshold are edited two-way, but each field is disabled whenever the
		// gate-edition node evaluates to false.
		this.addSynchro(this.getContext().getSelectedStartNode().createSynchro(getComponent().getStartField(), "value"));
		this.addSynchro(this.getGateEditionEnabledNode().createUniSynchro(getComponent().getStartField(), "enabled"));

		this.addSynchro(this.getContext().getSelectedEndNode().createSynchro(getComponent().getEndField(), "value"));
		this.addSynchro(this.getGateEditionEnabledNode().createUniSynchro(getComponent().getEndField(), "enabled"));

		this.addSynchro(this.getContext().getSelectedThresholdNode().createSynchro(getComponent().getThresholdField(), "value"));
		this.addSynchro(this.getGateEditionEnabledNode().createUniSynchro(getComponent().getThresholdField(), "enabled"));
		this.addSynchro(ampUnitNode.createUniSynchro(getComponent().getThresholdUnitLabel(), "value"));

		this.addSynchro(this.getContext().getSelectedReferenceTimeCursorNode().createSynchro(getComponent().getReferenceCursorField(), "value"));

		this.addSynchro(this.getContext().getSelectedMeasureTimeCursorNode().createSynchro(getComponent().getMeasureCursorField(), "value"));

		// The measure cursor panel is shown only for WEDGE_DELAY_AND_PCS; every other calibration
		// type hides it.
		this.addSynchro(this.getContext().getSelectedTofdCalibrationTypeNode()
				.createUniSynchro(getComponent().getMeasureCursorPanel(), "visible", new AForwardConverter<EnumTofdCalibrationType, Boolean>() {

					@Override
					public Boolean convertForward(EnumTofdCalibrationType type) {
						return type == EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS;
					}
				}));

		this.addSynchro(this.getContext().getSelectedTofdToolsModeNode().createUniSynchro(getComponent().getCardPanel2(), "selectedItem"));

		// The PCS value goes through a mm/inch node created with the same (2, 2) arguments as the
		// decimal format node bound to the same field further down.
		this.addSynchro(
				NodeFactory.getInstance().createMmInchNode(this.getContext().getSelectedTofdCalibrationPcsNode(), 2, 2).createSynchro(getComponent().getPcsField(), "value"));

		this.addSynchro(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(getComponent().getPcsUnitLabel(), "value"));

		this.addSynchro(this.getPcsEditionEnabledNode().createUniSynchro(getComponent().getPcsField(), "enabled"));
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getPcsField(), "DecimalFormat"));

		this.addSynchro(this.getContext().getSelectedTofdCalibrationTypeNode().createSynchro(getComponent().getCalibrationTypeLabel(), "value"));
		// The calibration label takes the activated colour only when the calibrated node is true;
		// a null value gets the not-activated colour, like false.
		this.addSynchro(this.getContext().getSelectedTofdCalibrationCalibratedNode().createUniSynchro(getComponent().getCalibrationTypeLabel(), "textColor",
				new AForwardConverterWithNullSource<Boolean, Color>() {

					@Override
					public Color convertForward(Boolean calibrated) {
						return (calibrated != null) && calibrated ? UiColorFactory.Specific.TofdTools.ActivatedText : UiColorFactory.Specific.TofdTools.NotActivatedText;
					}
				}));

		// The Calibrate button publishes its topic to onTofdToolsEditionCalibrate and stays
		// enabled only while the calibration-enable node is true.
		this.addAction("Analysis_TofdToolsEdition_Calibrate", getComponent().getCalibrateButton());
		this.addSynchro(this.getCalibrationEnableNode().createUniSynchro(getComponent().getCalibrateButton(), "enabled"));

		this.addSynchro(this.getContext().getSelectedTofdStraighteningTypeNode().createSynchro(getComponent().getStraighteningTypeLabel(), "value"));
		this.addSynchro(this.getContext().getSelectedTofdStraighteningActivatedNode().createUniSynchro(getComponent().getStraighteningTypeLabel(), "textColor",
				new AForwardConverterWithNullSource<Boolean, Color>() {

					@Override
					public Color convertForward(Boolean activated) {
						return (activated != null) && activated ? UiColorFactory.Specific.TofdTools.ActivatedText : UiColorFactory.Specific.TofdTools.NotActivatedText;
					}
				}));

		// The on/off selector writes the straightening-activated node, and the straightening
		// listener watches that node, so toggling it applies straightening.
		this.addSynchro(this.getContext().getSelectedTofdStraighteningActivatedNode().createSynchro(getComponent().getOnOffSelector(), "selectedItem"));
		this.addSynchro(this.getStraighteningEnableNode().createUniSynchro(getComponent().getOnOffSelector(), "enabled"));

		this.addAction("Analysis_TofdToolsEdition_Apply", getComponent().getApplyButton());
		this.addAction("Analysis_TofdToolsEdition_Cancel", getComponent().getBtnBack());
		this.addAction("Analysis_TofdToolsEditionSettings", getComponent().getSettingsButton());

		// Each listener is registered for activity updates and then run once, so the gate index,
		// cursor count and straightening state match the current model before any change event
		// arrives.
		this.addActivityUpdate(getGateIndexListener());
		this.getGateIndexListener().update(this);

		this.addActivityUpdate(getCursorCountListener());
		this.getCursorCountListener().update(this);

		this.addActivityUpdate(getStraighteningListener());
		this.getStraighteningListener().update(this);

		this.getUiImpactPr().getPresentersActivity().addActivity(this);

		// Loops over every salvo index up to the configured maximum; each rafale's mono-trajet
		// trigger gets the PCS node as a dependency, so a PCS edit reaches every rafale.
		for (int i = 0; i < getAppProperties().getCountOfSalvoMax(); i++) {
			RafaleNode rafaleNode = getRafaleNodeAt(i);
			this.getUiImpactPr().getMonoTrajetTrigger(rafaleNode).addDependencies(new INodeBinding[] { this.getContext().getSelectedTofdCalibrationPcsNode() });
		}
	}

	private UiImpactPr getUiImpactPr() {
		return this.getPresenter(UiImpactPr.class);
	}

	@EventTopicSubscriber(topic = "Analysis_TofdToolsEdition_Calibrate")
	public void onTofdToolsEditionCalibrate(String topic, Object data) {
		// Marks the calibration as done before applying it, which turns the calibration label to
		// the activated colour.
		this.getContext().getSelectedTofdCalibrationCalibratedNode().setValue(true);
		this.getContext().applyTofdCalibration();
	}

	@EventTopicSubscriber(topic = "Analysis_TofdToolsEdition_Apply")
	public void onTofdToolsEditionApply(String topic, Object data) {
		// Validates the context's edits, then switches the global edition mode back to Analysis.
		this.getContext().validate();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
	}

	@EventTopicSubscriber(topic = "Analysis_TofdToolsEdition_Cancel")
	public void onTofdToolsEditionCancel(String topic, Object data) {
		// Undoes the context's edits, then leaves to Analysis mode, as Apply does.
		this.getContext().undo();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
	}

	@EventTopicSubscriber(topic = "Analysis_TofdToolsEdition_Close")
	public void onTofdToolsEditionClose(String topic, Object data) {
		// Closing is ignored while the settings popup is showing; otherwise it behaves exactly
		// like Apply, passing null for the topic and data.
		if (getComponent().getSettingsPopup().isShowing()) {
			return;
		}

		this.onTofdToolsEditionApply(null, null);
	}

	@EventTopicSubscriber(topic = "Analysis_TofdToolsEditionSettings")
	public void onTofdToolsEditionSettings(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getSettingsPopup());
	}

	@Override
	protected void preInitModel() {
		// Nothing
	}

	@Override
	protected boolean isMaster() {
		return true;
	}

	@Override
	public TofdToolsContext createContext() {
		// The context is built from the tofd tools and cursor node managers held by the
		// RelectureViewProvider singleton, with this presenter as its owner.
		return new TofdToolsContext(RelectureViewProvider.getSingleton().getUtilities().getTofdToolsNodeManager(),
				RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager(), this);
	}

	public IRONode<Boolean> getGateEditionEnabledNode() {
		if (this.gateEditionEnabledNode == null) {
			// Picks a value by tool mode: CALIBRATION maps to a constant false, and STRAIGHTENING
			// maps to the straightening-activated node. After negation, the gate fields are
			// editable during calibration, and during straightening only while straightening is
			// not activated.
			SwitchedRONode<EnumTofdToolMode, Boolean> editionDisabledNode = new SwitchedRONode<EnumTofdToolMode, Boolean>(Boolean.class, this.getContext().getSelectedTofdToolsModeNode());
			editionDisabledNode.addRefNode(EnumTofdToolMode.CALIBRATION, NodeFactory.getInstance().getFalseConstNode());
			editionDisabledNode.addRefNode(EnumTofdToolMode.STRAIGHTENING, this.getContext().getSelectedTofdStraighteningActivatedNode());

			this.gateEditionEnabledNode = new BooleanNotNode(this, editionDisabledNode) {

				{
					// The instance initializer passes the new node to addActivityUpdate as soon as
					// it is constructed; the other computed nodes below do the same.
					addActivityUpdate(this);
				}
			};
		}
		return this.gateEditionEnabledNode;
	}

	public IRONode<Boolean> getPcsEditionEnabledNode() {
		if (this.pcsEditionEnabledNode == null) {
			// True when the calibration type is WEDGE_DELAY_AND_PCS; the negation below makes the
			// PCS-enabled node true for any other type.
			IRONode<Boolean> pcsCalibrationNode = new EnumIsNode<EnumTofdCalibrationType>(this.getContext().getSelectedTofdCalibrationTypeNode(),
					EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS);
			this.pcsEditionEnabledNode = new BooleanNotNode(this, pcsCalibrationNode) {

				{
					addActivityUpdate(this);
				}
			};
		}
		return this.pcsEditionEnabledNode;
	}

	public IRONode<Boolean> getGateIndexVisibleNode() {
		if (this.gateIndexVisibleNode == null) {
			// The gate selector is visible only in CALIBRATION mode.
			this.gateIndexVisibleNode = new EnumIsNode<EnumTofdToolMode>(this.getContext().getSelectedTofdToolsModeNode(), EnumTofdToolMode.CALIBRATION);
		}
		return this.gateIndexVisibleNode;
	}

	public IRONode<CVCbbListModel<Integer>> getGateIndexListNode() {
		if (this.gateIndexListNode == null) {
			// Recomputed when the tool mode or the calibration type changes. WEDGE_DELAY and
			// STRAIGHTENING give the list [0], and WEDGE_DELAY_AND_PCS gives [0, 1]. The
			// calibration type is read only in CALIBRATION mode, and any unhandled enum value
			// throws UnsupportedOperationException.
			this.gateIndexListNode = new AComputeNode<CVCbbListModel<Integer>>(null, this, this.getContext().getSelectedTofdToolsModeNode(),
					this.getContext().getSelectedTofdCalibrationTypeNode()) {

				@Override
				protected CVCbbListModel<Integer> computePropertyValue() {
					CVCbbListModel<Integer> listModel = new CVCbbListModel<Integer>();
					switch (getContext().getSelectedTofdToolsModeNode().getValue()) {
						case CALIBRATION:
							switch (getContext().getSelectedTofdCalibrationTypeNode().getValue()) {
								case WEDGE_DELAY:
									listModel.addElement(0);
									return listModel;

								case WEDGE_DELAY_AND_PCS:
									listModel.addElement(0);
									listModel.addElement(1);
									return listModel;

								default:
									throw new UnsupportedOperationException();
							}

						case STRAIGHTENING:
							listModel.addElement(0);
							return listModel;

						default:
							throw new UnsupportedOperationException();
					}
				}

				{
					addActivityUpdate(this);
				}
			};
		}
		return gateIndexListNode;
	}

	public PresenterPropertyChangeListener getGateIndexListener() {
		if (this.gateIndexListener == null) {
			this.gateIndexListener = new PresenterPropertyChangeListener(this) {

				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					this.update();
				}

				@Override
				protected void entryRoutine() {
					this.update();
				}

				// Resets the selected gate when it is no longer in the available list
				private void update() {
					// The index is unboxed to int here. For example, with gate 1 selected under
					// WEDGE_DELAY_AND_PCS, switching to WEDGE_DELAY shrinks the list to size 1;
					// since 1 >= 1, the selection resets to 0.
					int selectedGateIndex = getContext().getSelectedTofdCalibrationGateIndexNode().getValue();
					CVCbbListModel<Integer> gateIndexList = getGateIndexListNode().getValue();

					if (selectedGateIndex >= gateIndexList.getSize()) {
						getContext().getSelectedTofdCalibrationGateIndexNode().setValue(0);
					}
				}
			};
			// The listener is attached to the list node's value, so the index check runs after
			// each recomputation of the list.
			this.getGateIndexListNode().addPropertyChangeListener("value", this.gateIndexListener);
		}
		return gateIndexListener;
	}

	public IRONode<Boolean> getCalibrationEnableNode() {
		if (this.calibrationEnableNode == null) {
			// Calibrate is always enabled in cursor mode, when no detection mode is selected. With
			// a detection mode, WEDGE_DELAY needs a non-null valid first peak and
			// WEDGE_DELAY_AND_PCS needs both peaks valid. Changes to any of the four listed nodes
			// trigger a recomputation.
			this.calibrationEnableNode = new AComputeNode<Boolean>(Boolean.class, this, this.getContext().getSelectedDetectionModeNode(), this.getContext().getSelectedTofdCalibrationTypeNode(),
					this.getContext().getSelectedTofdCalibrationPeak1Node(), this.getContext().getSelectedTofdCalibrationPeak2Node()) {

				@Override
				protected Boolean computePropertyValue() {

					if (getContext().getSelectedDetectionModeNode().getValue() == null) {
						return true;
					}

					switch (getContext().getSelectedTofdCalibrationTypeNode().getValue()) {
						case WEDGE_DELAY:
							ISampleData peak = getContext().getSelectedTofdCalibrationPeak1Node().getValue();
							return (peak != null) && peak.isValid();

						case WEDGE_DELAY_AND_PCS:
							ISampleData peak1 = getContext().getSelectedTofdCalibrationPeak1Node().getValue();
							ISampleData peak2 = getContext().getSelectedTofdCalibrationPeak2Node().getValue();
							return (peak1 != null) && (peak2 != null) && peak1.isValid() && peak2.isValid();

						default:
							throw new UnsupportedOperationException();
					}
				}

				{
					addActivityUpdate(this);
				}
			};
		}

		return this.calibrationEnableNode;
	}

	public IRONode<Boolean> getStraighteningEnableNode() {
		if (this.straighteningEnableNode == null) {
			this.straighteningEnableNode = new AComputeNode<Boolean>(Boolean.class, this, this.getContext().getSelectedTofdCalibrationCalibratedNode(),
					this.getContext().getSelectedTofdStraighteningActivatedNode(), this.getContext().getSelectedTofdStraighteningPeakNode()) {

				@Override
				protected Boolean computePropertyValue() {
					// The on/off selector stays enabled while straightening is activated; when it
					// is off, it is enabled only with a non-null valid straightening peak. The
					// calibrated node is listed as a dependency and so triggers a recomputation,
					// though its value is not read here.
					boolean activeated = UiTofdToolsEditionBarPr.this.getContext().getSelectedTofdStraighteningActivatedNode().getValue();
					ISampleData peak = UiTofdToolsEditionBarPr.this.getContext().getSelectedTofdStraighteningPeakNode().getValue();
					return activeated || ((peak != null) && peak.isValid());
				}

				{
					addActivityUpdate(this);
				}
			};
		}

		return this.straighteningEnableNode;
	}

	public PresenterPropertyChangeListener getCursorCountListener() {
		if (this.cursorCountListener == null) {
			this.cursorCountListener = new PresenterPropertyChangeListener(this) {
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					this.update();
				}

				@Override
				protected void entryRoutine() {
					this.update();
				}

				private void update() {
					INode<Integer> cursorCountNode = DefaultContext.getGlobalContext().getCursorNodeManager().getVisibleCursorCountTOFDNode();
					// Acts only in CALIBRATION mode with no detection mode selected, meaning
					// cursor-based calibration. It raises the visible TOFD cursor count to at
					// least 2 for WEDGE_DELAY or 3 for WEDGE_DELAY_AND_PCS. For example, a count
					// of 1 becomes 2, while 4 is left unchanged, so the count is never lowered.
					if ((UiTofdToolsEditionBarPr.this.getContext().getSelectedTofdToolsModeNode().getValue() == EnumTofdToolMode.CALIBRATION)
							&& (UiTofdToolsEditionBarPr.this.getContext().getSelectedDetectionModeNode().getValue() == null)) {
						switch (getContext().getSelectedTofdCalibrationTypeNode().getValue()) {
							case WEDGE_DELAY:
								if (cursorCountNode.getValue() < 2) {
									cursorCountNode.setValue(2);
								}
								break;
							case WEDGE_DELAY_AND_PCS:
								if (cursorCountNode.getValue() < 3) {
									cursorCountNode.setValue(3);
								}
								break;
							default:
								throw new UnsupportedOperationException();
						}
					}
				}
			};

			// The same listener re-checks the count whenever the tool mode, the detection mode or
			// the calibration type changes.
			this.getContext().getSelectedTofdToolsModeNode().addPropertyChangeListener("value", this.cursorCountListener);
			this.getContext().getSelectedDetectionModeNode().addPropertyChangeListener("value", this.cursorCountListener);
			this.getContext().getSelectedTofdCalibrationTypeNode().addPropertyChangeListener("value", this.cursorCountListener);
		}
		return this.cursorCountListener;
	}

	public PresenterPropertyChangeListener getStraighteningListener() {
		if (this.straighteningListener == null) {
			this.straighteningListener = new PresenterPropertyChangeListener(this) {

				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					// Every change to the straightening-activated value, from the on/off selector
					// or elsewhere, re-applies straightening through the context.
					UiTofdToolsEditionBarPr.this.getContext().applyTofdStraightening();
				}
			};

			this.getContext().getSelectedTofdStraighteningActivatedNode().addPropertyChangeListener("value", this.straighteningListener);
		}
		return this.straighteningListener;
	}
}
