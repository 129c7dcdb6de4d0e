/*
 * Drives the popup of edition-mode buttons. install binds each button to an event-bus topic, and
 * each topic handler calls setMode, except the cursor handler, which has its own logic. The mode
 * is written to both the global edition-mode node and this popup's currentModeNode, and the popup
 * then closes. The buttons offered come from a computed list that is recomputed when the salvo,
 * the selected view, the cursor type set, the recording gate number or a toolbar license changes.
 * Before switching away from soft-gate editing, both paths check whether the soft-gate context
 * needs a rebuild and, if it does, show that bar's confirmation popup instead.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.editionBars.UiMenuModePopup;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import priroVio.presenter.inspection.CursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presentation logic for UiMenuModePopupPr.
 *
 * Contains all logic to handle events and mutate the main context accordingly.
 */
public class UiMenuModePopupPr extends APresenter<UiMenuModePopup> {
	/**
	 * the current mode node.
	 */
	private INode<EditionMode> currentModeNode;

	/**
	 * the availability mode list node
	 */
	private IRONode<List<EditionMode>> availableEditionModeListNode;

	/**
	 * Constructor
	 */
	public UiMenuModePopupPr(IGlobalContext globalContext, UiMenuModePopup component) {
		super(globalContext, component);
	}

	/**
	 * @return the model with which to synchronize the current mode view
	 */
	public INode<EditionMode> getCurrentModeNode() {
		// Created lazily on the first call, so install and every other caller of this getter share
		// one node instance.
		if(currentModeNode == null) {
			currentModeNode = NodeFactory.getInstance().createExternalNode(EditionMode.class);
		}
		return currentModeNode;
	}

	@Override
	public void install() {
		super.install();

		// Each topic string must match the topic of one @EventTopicSubscriber method below, or the
		// click reaches no handler. Note that "ModeArea" maps to AcquisitionArea.
		addAction("ModeUTSettings", getComponent().getButton(EditionMode.UTSettings));
		addAction("ModeSpecimen", getComponent().getButton(EditionMode.Specimen));
		addAction("ModeViewTools", getComponent().getButton(EditionMode.ViewTools));
		addAction("ModeCursor", getComponent().getButton(EditionMode.Cursor));
		addAction("ModeGate", getComponent().getButton(EditionMode.Gate));
		addAction("ModeSoftGate", getComponent().getButton(EditionMode.SoftGate));
		addAction("ModeTofdTools", getComponent().getButton(EditionMode.TofdTools));
		addAction("ModeArea", getComponent().getButton(EditionMode.AcquisitionArea));
		addAction("ModeAnalysisArea", getComponent().getButton(EditionMode.AnalysisArea));
		addAction("ModeAcquisitionOffset", getComponent().getButton(EditionMode.AcquisitionOffsets));
		addAction("ModeAnalysisOffset", getComponent().getButton(EditionMode.AnalysisOffsets));
		addAction("ModeIndication", getComponent().getButton(EditionMode.Indication));
		addAction("ModeAnalysis", getComponent().getButton(EditionMode.Analysis));
		addAction("ModeScan", getComponent().getButton(EditionMode.Scan));

		// The available-mode list is bound with createUniSynchro, while the current mode on the
		// next line uses createSynchro.
		addSynchro(getAvailableEditionModeListNode().createUniSynchro(getComponent(), "availableModes"));
		addSynchro(getCurrentModeNode().createSynchro(getComponent(), "currentMode"));

		// Changes to the selected salvo cursor type set also drive this presenter's activity
		// updates; the same set decides whether Cursor is offered.
		addActivityUpdate(CursorGrObjNodeContext.get().getSelectedSalvoCursorTypeSetNode());
	}

	/**
	 * Triggered on "Buts" button click
	 */
	@EventTopicSubscriber(topic = "ModeUTSettings")
	public final void onModeUTSettings(String topic, Object data) {
		setMode(EditionMode.UTSettings);
	}

	/**
	 * Triggered on "Spécimen" button click
	 */
	@EventTopicSubscriber(topic = "ModeSpecimen")
	public final void onModeSpecimen(String topic, Object data) {
		setMode(EditionMode.Specimen);
	}

	/**
	 * Triggered on "ViewTools" button click
	 */
	@EventTopicSubscriber(topic = "ModeViewTools")
	public final void onModeViewTools(String topic, Object data) {
		setMode(EditionMode.ViewTools);
	}

	/**
	 * Triggered on "Cursor" button click
	 */
	@EventTopicSubscriber(topic = "ModeCursor")
	public final void onModeCursor(String topic, Object data) {
		// Unlike the other handlers, this one bypasses setMode. Its soft-gate guard reads the
		// popup's own current-mode node rather than the global edition-mode node.
		UiSoftGateEditionBarPr softGateEditionBarPr = getUiSoftGateEditionBarPr();
		if (getCurrentModeNode().getValue() == EditionMode.SoftGate && softGateEditionBarPr.getContext().needRebuild()) {
			getFrameImpact().putPanel(softGateEditionBarPr.getComponent().getConfirmPopup());
		} else {
			getCurrentModeNode().setValue(EditionMode.Cursor);
			DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Cursor);

			// Non-null data selects a gate. An Integer, such as 2, becomes the current gate index,
			// and any non-null data invalidates the selected view node so it is recomputed.
			if(data != null) {
				if (data instanceof Integer) {
					getGlobalContext().getCurrentPorteIndexProperty().setValue((Integer) data);
				}

				getGlobalContext().getSelectedViewNode().invalidate();
			}

			// The popup closes only when the switch happens; while the confirmation popup is shown
			// it stays open.
			getComponent().close();
		}
	}

	/**
	 * Triggered on "Gate" button click
	 */
	@EventTopicSubscriber(topic = "ModeGate")
	public final void onModeGate(String topic, Object data) {
		// The gate edition bar presenter sets its selected gate key before the mode changes.
		getUiPresenterEx(getFrameImpact().getUiGateEditionBar(), UiGateEditionBarPr.class).setSelecteGateKey();
		setMode(EditionMode.Gate);
	}

	@EventTopicSubscriber(topic = "ModeSoftGate")
	public final void onModeSoftGate(String topic, Object data) {
		// Selects gate 0 of the current salvo, so the soft-gate bar opens with a gate already
		// chosen.
		getUiSoftGateEditionBarPr().setSelectedGateKey();
		setMode(EditionMode.SoftGate);
	}

	private UiSoftGateEditionBarPr getUiSoftGateEditionBarPr() {
		return getUiPresenterEx(getFrameImpact().getUiSoftGateEditionBar(), UiSoftGateEditionBarPr.class);
	}

	/**
	 * Triggered on "TofdTools" button click
	 */
	@EventTopicSubscriber(topic = "ModeTofdTools")
	public final void onModeTofdTools(String topic, Object data) {
		setMode(EditionMode.TofdTools);
	}

	/**
	 * Triggered on "Area" button click
	 */
	@EventTopicSubscriber(topic = "ModeArea")
	public final void onModeAcquistionArea(String topic, Object data) {
		setMode(EditionMode.AcquisitionArea);
	}

	/**
	 * Triggered on "AnalysisArea" button click
	 */
	@EventTopicSubscriber(topic = "ModeAnalysisArea")
	public final void onModeAnalysisArea(String topic, Object data) {
		setMode(EditionMode.AnalysisArea);
	}

	/**
	 * Triggered on "AcquisitionOffsets" button click
	 */
	@EventTopicSubscriber(topic = "ModeAcquisitionOffset")
	public final void onModeAcquisitionOffsets(String topic, Object data) {
		setMode(EditionMode.AcquisitionOffsets);
	}

	/**
	 * Triggered on "AnalysisOffsets" button click
	 */
	@EventTopicSubscriber(topic = "ModeAnalysisOffset")
	public final void onModeAnalysisOffsets(String topic, Object data) {
		setMode(EditionMode.AnalysisOffsets);
	}

	/**
	 * Triggered on "Analysis" button click
	 */
	@EventTopicSubscriber(topic = "ModeAnalysis")
	public final void onModeAnalysis(String topic, Object data) {
		setMode(EditionMode.Analysis);
	}

	/**
	 * Triggered on "Scan" button click
	 */
	@EventTopicSubscriber(topic = "ModeScan")
	public final void onModeScan(String topic, Object data) {
		setMode(EditionMode.Scan);
	}

	/**
	 * Triggered on "Indication" button click
	 */
	@EventTopicSubscriber(topic = "ModeIndication")
	public final void onModeIndication(String topic, Object data) {
		setMode(EditionMode.Indication);
	}

	/**
	 *  Set the editionMode and publish the correct event
	 */
	private void setMode(EditionMode mode) {
		// Refreshes the translated text of every button on each mode change. The null check skips
		// modes that have no button in this popup.
		if (this.getComponent()!=null) {
			for (EditionMode m : EditionMode.values()) {
				if (this.getComponent().getButton(m)!=null)
					this.getComponent().getButton(m).updateI18n();
			}
		}



		// The guard below reads the global mode rather than the popup's node, so it reflects the
		// mode actually in effect.
		EditionMode cureditionMode = DefaultContext.getGlobalContext().getEditionModeNode().getValue();

		UiSoftGateEditionBarPr softGateEditionBarPr = getUiSoftGateEditionBarPr();
		// While unsaved soft-gate edits need a rebuild, no switch happens. The confirmation
		// popup's Yes and No handlers then set the mode to Analysis.
		if (cureditionMode == EditionMode.SoftGate && softGateEditionBarPr.getContext().needRebuild()) {
			getFrameImpact().putPanel(softGateEditionBarPr.getComponent().getConfirmPopup());
		} else {
			// ViewTools is never written to the global edition-mode node. Instead it publishes the
			// display command, logging it with a millisecond timestamp first.
			if (mode == EditionMode.ViewTools) {
				String commandGUI = "Analysis_ViewToolsEdition_Display";
				Logger.getLogger(null).info("COMMAND " + commandGUI + " TIME " + System.currentTimeMillis());
				EventBus.publish(commandGUI, null);
			}
			else {
				DefaultContext.getGlobalContext().getEditionModeNode().setValue(mode);
			}

			// UTSettings and Scan leave the popup open and its current-mode node unchanged. For
			// Scan, the global mode set above is all that happens.
			if (mode != EditionMode.UTSettings && mode != EditionMode.Scan) {
				getCurrentModeNode().setValue(mode);
				getComponent().close();

			} else {
				// UTSettings toggles the submenu. If the submenu is hidden, it opens starting on
				// UT_Pulser and the other buttons are disabled. If it is showing, it closes.
				if (mode == EditionMode.UTSettings) {
					if (!getUiSubMenuModePopupPr().isPresenterShowing()) {
						getFrameImpact().putPanel(getComponent().getUiSubMenuModePopup(), true, false);
						getComponent().getUiSubMenuModePopup().setCurrentMode(EditionMode.UT_Pulser);
						getComponent().enableOthers(EditionMode.UTSettings, false);
					} else {
						getComponent().getUiSubMenuModePopup().close();
					}
				}
			}
		}
	}

	/**
	 * @return the availability mode list node
	 */
	private IRONode<List<EditionMode>> getAvailableEditionModeListNode() {
		// The instance initializer below registers the dependencies, so a change in any of them
		// recomputes the list.
		if (availableEditionModeListNode == null) {
			availableEditionModeListNode = new AComputeNode<List<EditionMode>>(null, this) {{
				addDependency(DefaultContext.getGlobalContext().getCurrentRafaleNode());
				addDependency(DefaultContext.getGlobalContext().getSelectedViewNode());
				addDependency(CursorGrObjNodeContext.get().getSelectedSalvoCursorTypeSetNode());
				addDependency(DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getEnregistrementPorteNumNode());

				addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Cursor));
				addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Gate));
				addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_TOFD));
				addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Offset));
				addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Specimen));

				// Here this refers to the compute node itself, so its own recomputation also
				// triggers an activity update.
				addActivityUpdate(this);
			}

			@Override
			protected List<EditionMode> computePropertyValue() {
				// For example, take review mode with every license, a non-empty cursor set, a
				// plate specimen, recording not GATE_PEAKS, a TOFD salvo and a 2D view. The result
				// is [Cursor, Specimen, Indication, Analysis, SoftGate, TofdTools, AnalysisArea,
				// AnalysisOffsets, ViewTools].
				List<EditionMode> models = new ArrayList<>();
				Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();

				// Cursor needs both its license and at least one selected salvo cursor type; the
				// set is read untyped and only its emptiness is checked.
				if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Cursor).getValue()) {
					Set<?> set = (Set<?>) CursorGrObjNodeContext.get().getSelectedSalvoCursorTypeSetNode().getValue();
					if(!set.isEmpty()) {
						models.add(EditionMode.Cursor);
					}
				}

				if (getGlobalContext().getModelModeNode().getValue().isRelecture()) {

					Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();

					// Specimen needs its license and a specimen that is a plate or a cylindrical
					// piece.
					if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Specimen).getValue() && (ImpactTools.isSpecimenPlate(impact) || ImpactTools.isPieceCylindric(impact))) {
						models.add(EditionMode.Specimen);
					}

					// In review mode, Indication and Analysis are always offered.
					models.add(EditionMode.Indication);
					models.add(EditionMode.Analysis);

					if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Gate).getValue()) {
						EnumRecordingMode mode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getRecordingModeNode().getValue();
						// SoftGate is gated by the Gate license and is hidden when the job records
						// in GATE_PEAKS mode.
						if (mode != EnumRecordingMode.GATE_PEAKS) {
							models.add(EditionMode.SoftGate);
						}
					}

					// TOFD mode specific
					if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_TOFD).getValue() && ImpactTools.isTOFDMode(rafale)) {
						models.add(EditionMode.TofdTools);
					}

					// ANALYSIS AREA AND OFFSETS
					if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Offset).getValue()) {
						models.add(EditionMode.AnalysisArea);
						models.add(EditionMode.AnalysisOffsets);
					}
				}
				// ACQUISITION MODE
				else if (getGlobalContext().getModelModeNode().getValue().isAcquisition()) {
					// In acquisition mode, UTSettings, Scan and both acquisition entries are
					// always offered.
					models.add(EditionMode.UTSettings);
					models.add(EditionMode.Scan);
					// Gate is omitted when isBalayageFTP or isBalayageATFM is true for the current
					// salvo.
					if (!ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageATFM(rafale)) {
						models.add(EditionMode.Gate);
					}

					models.add(EditionMode.AcquisitionArea);
					models.add(EditionMode.AcquisitionOffsets);
				}

				// ICONE VIEWTOOLS
				if ((!getGlobalContext().get3DAllPASelectedNode().getValue())
						&& getGlobalContext().getSelectedViewNode().getValue() != null
						&& ((IView)getGlobalContext().getSelectedViewNode().getValue()).getViewEssentials() != null
						&& ((IView)getGlobalContext().getSelectedViewNode().getValue()).getViewEssentials().getScanType() != EnumScanType.VIEW_3_D ) {
					// ViewTools is checked in every model mode. It requires that the 3D all-PA
					// selection is off and that a selected view has essentials whose scan type is
					// not VIEW_3_D.
					models.add(EditionMode.ViewTools);
				}

				// The list can be empty, for example when the model mode is neither review nor
				// acquisition and no cursor type is selected.
				return models;
			}
		};}
		return availableEditionModeListNode;
	}

	@Override
	protected void validateModel() {
		/* nothing to do */
	}

	@Override
	protected void preInitModel() {
		/* nothing to do */
	}

	/**
	 * setMode uses this presenter to test whether the UT submenu is already showing.
	 */
	private UiSubMenuModePopupPr getUiSubMenuModePopupPr() {
		return getUiPresenter(getComponent().getUiSubMenuModePopup(), UiSubMenuModePopupPr.class);
	}
}
