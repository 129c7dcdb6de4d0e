package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiViewToolsSettingPopup;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.AVGNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the view-tools settings popup: binds each toggle of the popup to a display node,
 * and each node's visibility to the current mode, rafale and selected view.
 */
public class UiViewToolsSettingPopupPr extends ACVPresenter<UiViewToolsSettingPopup> {
	private INode<Boolean> isAcquisitionOrRelectureModeNode;

	private INode<Boolean> gatesDisplayNode;

	private IRONode<Boolean> gatesDisplayVisibleNode;

	private INode<Boolean> globalGatesDisplayNode;

	private INode<Boolean> dacDisplayNode;

	private INode<Boolean> globalDacDisplayNode;

	private INode<Boolean> cursorInfoDisplayNode;

	private INode<Boolean> globalCursorInfoDisplayNode;

	private INode<Boolean> cursorLabelDisplayNode;

	private INode<Boolean> globalCursorLabelDisplayNode;

	private INode<Boolean> zoomLinkedNode;

	private INode<Boolean> paletteShowedNode;

	private IRONode<Boolean> paletteShowedVisibleNode;

	private IRONode<Boolean> fftInfoDisplayVisibleNode;

	private INode<Boolean> fftInfoDisplayNode;

	private IRONode<Boolean> enhancedMissingDataDisplayVisible;

	private IRONode<Boolean> toggleEnabledNode;

	public UiViewToolsSettingPopupPr(UiViewToolsSettingPopup component) {
		super(component);
	}

	/**
	 * True only in Acquisition_Enregistrement or Relecture mode; most switched nodes below use it
	 * to choose between per-rafale layout values and global context values.
	 */
	private INode<Boolean> getIsAcquisitionOrRelectureModeNode() {
		if (isAcquisitionOrRelectureModeNode == null) {
			isAcquisitionOrRelectureModeNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					// Recomputed whenever the model mode changes; every other mode yields false.
					addDependency(DefaultContext.getGlobalContext().getModelModeNode());
					UiViewToolsSettingPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					/* init value */
					boolean flag = false;
					/* load mode */
					ModelMode model = DefaultContext.getGlobalContext().getModelModeNode().getValue();
					/* check if is analysis or acquisition mode */
					if (model == ModelMode.Acquisition_Enregistrement || model == ModelMode.Relecture) {
						flag = true;
					}
					/* return visibility state of tool */
					return flag;
				}
			};
		}
		return isAcquisitionOrRelectureModeNode;
	}

	private INode<Boolean> getGlobalGatesDisplayNode() {
		if (globalGatesDisplayNode == null) {
			// In acquisition or relecture mode the gates toggle edits the per-rafale layout entry;
			// in any other mode it edits the global gates display node.
			globalGatesDisplayNode = new SwitchedNode<Boolean, Boolean>(Boolean.class,
					getIsAcquisitionOrRelectureModeNode()) {
				{
					addRefNode(Boolean.valueOf(true), getGatesDisplayNode());
					addRefNode(Boolean.valueOf(false), DefaultContext.getGlobalContext().getGatesDisplayNode());
				}
			};
		}
		return globalGatesDisplayNode;
	}

	private INode<Boolean> getGatesDisplayNode() {
		if (gatesDisplayNode == null) {
			// Picks the element of the layout's gates list at the current rafale index, so the
			// value follows rafale selection.
			gatesDisplayNode = new ListElementNode<Boolean>(Boolean.class, getLayoutAcquisitionNode().getGatesDisplayNode(),
					DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
		}
		return gatesDisplayNode;
	}

	private IRONode<Boolean> getGatesDisplayVisibleNode() {
		if (gatesDisplayVisibleNode == null) {
			gatesDisplayVisibleNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					// Depends on the rafale node as well as the mode, so a TFM change or rafale
					// switch re-evaluates visibility.
					addDependency(getCurrentRafaleNode());
					addDependency(DefaultContext.getGlobalContext().getModelModeNode());
					UiViewToolsSettingPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					/* load mode */
					ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();

					/* just to avoid exceptions */
					if (!getIsAcquisitionOrRelectureModeNode().getValue()) {
						// Checked before the rafale is read, so getIsTfmNode is never queried
						// outside acquisition or relecture mode.
						return false;
					} else if (getCurrentRafaleNode().getValue() == null) {
						// A null rafale also hides the button, which keeps the TFM lookup below
						// from running on an empty rafale.
						return false;
					} else if (modelMode == ModelMode.Acquisition_Enregistrement
							&& getCurrentRafaleNode().getIsTfmNode().getValue()) {
						// Gates are hidden for TFM rafales only in acquisition mode; in relecture
						// a TFM rafale keeps the button visible.
						return false;
					} else {
						/* return visibility state of tool */
						return true;
					}
				}
			};
		}
		return gatesDisplayVisibleNode;
	}

	private IRONode<Boolean> getFftInfoDisplayVisibleNode() {
		if (fftInfoDisplayVisibleNode == null) {
			fftInfoDisplayVisibleNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependencies(getIsAcquisitionOrRelectureModeNode());
					addDependencies(DefaultContext.getGlobalContext().getSelectedViewNode());
					UiViewToolsSettingPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					/* init value */
					boolean flag = false;
					/* check if is analysis or acquisition mode */
					if (getIsAcquisitionOrRelectureModeNode().getValue()) {
						/* get selected user view */
						final IView view = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
						/* we check if current view is FFT */
						if (view != null) {
							// Visible only when a view is selected and its type is FFT, and only
							// in acquisition or relecture mode.
							flag = ImpactView2DTools
									.isFFT(view.getViewEssentials().getViewType().toViewType());
						}
					}
					/* return visibility state of tool */
					return flag;
				}
			};
		}
		return fftInfoDisplayVisibleNode;
	}

	private INode<Boolean> getGlobalDacDisplayNode() {
		if (globalDacDisplayNode == null) {
			// In acquisition or relecture mode the DAC toggle edits the per-rafale layout entry;
			// otherwise it edits the global assistant AVG display node.
			globalDacDisplayNode = new SwitchedNode<Boolean, Boolean>(Boolean.class,
					getIsAcquisitionOrRelectureModeNode()) {
				{
					addRefNode(Boolean.valueOf(true), getDacDisplayNode());
					addRefNode(Boolean.valueOf(false), DefaultContext.getGlobalContext().getAssistantAVGDisplayNode());
				}
			};
		}
		return globalDacDisplayNode;
	}

	private INode<Boolean> getDacDisplayNode() {
		if (dacDisplayNode == null) {
			dacDisplayNode = new ListElementNode<Boolean>(Boolean.class, getLayoutAcquisitionNode().getDacDisplayNode(),
					DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
		}
		return dacDisplayNode;
	}

	private INode<Boolean> getFftInfoDisplayNode() {
		if (fftInfoDisplayNode == null) {
			fftInfoDisplayNode = new ListElementNode<Boolean>(Boolean.class,
					getLayoutAcquisitionNode().getFftInfoDisplayNode(),
					DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
		}
		return fftInfoDisplayNode;
	}

	/**
	 * Initialize buttons of DAC/TCG DGS/AVG curve. (visibility and text)
	 */
	private void updateDacDisplayButton() {
		// Decides both the visibility and the label of the DAC toggle. Labels in order of
		// priority: DAC when the mono calibration is set to DAC, otherwise TCG under license, and
		// AVG/DGS wins over TCG when a valid AVG is on.
		RafaleNode rafaleNode = getCurrentRafaleNode();
		Rafale rafale = rafaleNode.getValue();

		// Both flags are computed before the null check on rafale, so these helpers receive a null
		// rafale when none is selected.
		boolean isATFM = ImpactTools.isBalayageATFM(rafale);
		boolean isFTP = ImpactTools.isBalayageFTP(rafale);

		/* if we do not have a rafale, TCG curve is not visible */
		boolean dacCurveVisible = false;
		/* check if curve is DAC */
		boolean isDAC = false;
		/* check if curve is TCG */
		boolean isTCG = false;

		/* check if we are in a survey mode which contains layout */
		if (getIsAcquisitionOrRelectureModeNode().getValue()) {
			/* check if we have a rafale */
			if (rafale != null && !isATFM && ImpactCalibrationTools.hasDac(rafale.getCalibAmplitude())) {
				/*
				 * get calibration mode. (we check with calibration node and not
				 * control card node to show curves even if card is not defined.)
				 */

				if (ImpactTools.isMono(rafale) && (rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode()
						.getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC)) {

					/* decide button visibility */
					dacCurveVisible = true;
					/* switch text button to 'DAC' */
					isDAC = true;
				} else if (getLicenseFeatureNode(LICFeature.LICF_View_Service_TCG).getValue()) {
					/* decide button visibility */
					dacCurveVisible = true;
					/* switch text button to 'TCG' */
					isTCG = true;
				}
			}
			// Runs after the DAC/TCG branch and may override it: a valid AVG resets isTCG so the
			// label falls to AVG/DGS. isDAC is not reset, so a DAC mono curve keeps the DAC label.
			if (rafale != null && !isFTP) {
				/* check AVG */
				AVGNode avgNode = rafaleNode.getCalibrationAmplitudeNode().getAVGNode();
				// AVG counts only if the node has a value, is switched on, has a reference and the
				// AVG license is active.
				if ((avgNode.getValue() != null) && avgNode.getOnNode().getValue()
						&& (avgNode.getCalibrationAVGRefNode().getValue() != null)
						&& getLicenseFeatureNode(LICFeature.LICF_View_Service_AVG).getValue()) {
					/* decide button visibility */
					dacCurveVisible = true;
					/* switch text button to 'AVG' */
					isTCG = false;
				}
			}
		}
		/* button is only visible if the amplitude calibration is on */
		if (dacCurveVisible) {
			// Final gate: even with a curve available the button stays hidden while amplitude
			// calibration is off. This is only reached when a rafale is selected, since the flag
			// stays false otherwise.
			dacCurveVisible = getCurrentRafaleNode().getCalibrationAmplitudeNode().getOnNode()
					.getValue();
		}
		/* update visiblity */
		getComponent().getTglDacDisplay().setVisible(dacCurveVisible);

		/* update text */
		IResourcePropertyKey bundleKey;
		// When neither DAC nor TCG applies, including when the button is hidden, the AVG/DGS label
		// is set.
		if (isDAC) {
			/* if curve is DAC */
			bundleKey = LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_DAC_CURVE_DISPLAY;
		} else if (isTCG) {
			/* if curve is TCG */
			bundleKey = LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_TCG_CURVE_DISPLAY;
		} else {
			/* if curve is DGS/AVG the label depends on the preferred language */
			if (DefaultContext.getGlobalContext().getPreferencesNode().getLanguageIdNode().getValue().contains("de")) {
				/* in german the curve is labelled 'AVG' */
				bundleKey = LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_AVG_CURVE_DISPLAY;
			} else {
				// Any language id containing "de" selects the AVG label; all others get DGS.
				bundleKey = LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_DGS_CURVE_DISPLAY;
			}
		}
		/* update text */
		getComponent().getTglDacDisplay().getRightButton()
				.setLocalizedString(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), bundleKey));
	}

	private INode<Boolean> getGlobalCursorsInfoDisplayNode() {
		if (globalCursorInfoDisplayNode == null) {
			// Same switch as the gates: per-rafale cursor info in acquisition or relecture mode,
			// global cursor info otherwise.
			globalCursorInfoDisplayNode = new SwitchedNode<Boolean, Boolean>(Boolean.class,
					getIsAcquisitionOrRelectureModeNode()) {
				{
					addRefNode(Boolean.valueOf(true), getCursorInfoDisplayNode());
					addRefNode(Boolean.valueOf(false), DefaultContext.getGlobalContext().getCursorInfoDisplayNode());
				}
			};
		}
		return globalCursorInfoDisplayNode;
	}

	private INode<Boolean> getCursorInfoDisplayNode() {
		if (cursorInfoDisplayNode == null) {
			cursorInfoDisplayNode = new ListElementNode<Boolean>(Boolean.class,
					getLayoutAcquisitionNode().getCursorInfoDisplayNode(),
					DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
		}
		return cursorInfoDisplayNode;
	}

	private INode<Boolean> getCursorLabelDisplayNode() {
		if (cursorLabelDisplayNode == null) {
			cursorLabelDisplayNode = new ListElementNode<Boolean>(Boolean.class,
					getLayoutAcquisitionNode().getCursorLabelDisplayNode(),
					DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
		}
		return cursorLabelDisplayNode;
	}

	private INode<Boolean> getGlobalCursorsLabelsDisplayNode() {
		if (globalCursorLabelDisplayNode == null) {
			globalCursorLabelDisplayNode = new SwitchedNode<Boolean, Boolean>(Boolean.class,
					getIsAcquisitionOrRelectureModeNode()) {
				{
					// Per-rafale cursor labels in acquisition or relecture mode, global cursor
					// labels otherwise.
					addRefNode(Boolean.valueOf(true), getCursorLabelDisplayNode());
					addRefNode(Boolean.valueOf(false), DefaultContext.getGlobalContext().getCursorLabelDisplayNode());
				}
			};
		}
		return globalCursorLabelDisplayNode;
	}

	private INode<Boolean> getZoomLinkedNode() {
		if (zoomLinkedNode == null) {
			// Each model mode is mapped to its own zoom-linked source.
			zoomLinkedNode = new SwitchedNode<ModelMode, Boolean>(Boolean.class,
					DefaultContext.getGlobalContext().getModelModeNode()) {
				{
					// Default for modes that have no presenter of their own: a standalone node
					// initialised to true.
					INode<Boolean> zoomLinkedLocalNode = NodeFactory.getInstance().createExternalNode(true);
					for (ModelMode mode : ModelMode.values()) {
						// The local variable keeps its last value across iterations, so any mode
						// enumerated after Acquisition_Enregistrement or Relecture is bound to
						// that presenter's node instead of the default. The result therefore
						// depends on the declaration order of ModelMode.
						if (mode == ModelMode.Acquisition_Enregistrement) {
							zoomLinkedLocalNode = getUiAcquisitionDepartPr().getSelectedViewZoomLinkedNode();
						} else if (mode == ModelMode.Relecture) {
							zoomLinkedLocalNode = getUiRelecturePr().getSelectedViewZoomLinkedNode();
						}
						addRefNode(mode, zoomLinkedLocalNode);
					}
				}
			};
		}
		return zoomLinkedNode;
	}

	private IRONode<Boolean> getPaletteShowedVisibleNode() {
		if (paletteShowedVisibleNode == null) {
			paletteShowedVisibleNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependencies(DefaultContext.getGlobalContext().getSelectedViewNode());
					UiViewToolsSettingPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					/* init value */
					boolean flag = false;
					/* get selected user view */
					final IView view = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
					/* we check if palette has sense */
					if (view != null) {
						// The palette toggle is offered for every view type except curve scans;
						// with no selected view it is hidden.
						flag = !ImpactView2DTools
								.isCurveScan(view.getViewEssentials().getViewType().toViewType());
					}
					/* return information node content */
					return flag;
				}
			};
		}
		return paletteShowedVisibleNode;
	}

	private INode<Boolean> getPaletteShowedNode() {
		if (paletteShowedNode == null) {
			paletteShowedNode = new SwitchedNode<ModelMode, Boolean>(Boolean.class,
					DefaultContext.getGlobalContext().getModelModeNode()) {
				{
					// Each mode is bound to the palette node of that mode's selected view.
					for (ModelMode mode : ModelMode.values()) {
						INode<Boolean> paletteShowedLocalNode = ImpactView2DTools
								.getSelectedViewPaletteShowedNode(mode);
						addRefNode(mode, paletteShowedLocalNode);
					}
				}
			};
		}
		return paletteShowedNode;
	}

	private IRONode<Boolean> getEnhancedMissingDataDisplayVisibleNode() {
		if (enhancedMissingDataDisplayVisible == null) {
			enhancedMissingDataDisplayVisible = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependencies(getIsAcquisitionOrRelectureModeNode());
					addDependencies(DefaultContext.getGlobalContext().getSelectedViewNode());
					UiViewToolsSettingPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					/* init value */
					boolean flag = false;
					/* check if is analysis or acquisition mode */
					if (getIsAcquisitionOrRelectureModeNode().getValue()) {
						/* get selected user view */
						final IView view = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
						/* we check if current view needs missing data display */
						if (view != null) {
							// Visible only in acquisition or relecture mode for view types that
							// need missing-data display.
							flag = ImpactView2DTools.needsDisplayMissingData(view.getViewEssentials()
									.getViewType().toViewType());
						}
					}
					/* return visibility state of tool */
					return flag;
				}
			};
		}
		return enhancedMissingDataDisplayVisible;
	}

	/** @return ui relecture presenter */
	private UiRelecturePr getUiRelecturePr() {
		// The relecture presenter is looked up through the analysis frame's relecture component;
		// the acquisition presenter is looked up by class only.
		return ACVPresenter.getUiPresenter(GekkoUtil.getApplication().getFrame().getUiAnalysis().getUiRelecture(),
				UiRelecturePr.class);
	}

	/** @return ui acquisition presenter */
	private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
		return ACVPresenter.getPresenter(UiAcquisitionDepartPr.class);
	}

	@Override
	public void install() {

		// Visibility constraints are installed before the value synchros.
		addGuiConstraints();
		/* add action to Ok button */
		addAction("Analysis_ViewToolsEdition_EyeSettings_Valide", getComponent().getBtnOk());

		/* synchro the gates button to the gates display node */
		addSynchro(getGlobalGatesDisplayNode().createSynchro(getComponent().getTglGatesDisplay(), "selectedItem"));

		/* install update service DAC button */
		AMultiInvalidationTrigger serviceDacDisplayMultiTrigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				updateDacDisplayButton();
			}
		};

		serviceDacDisplayMultiTrigger
				.addDependencies(DefaultContext.getGlobalContext().getModelModeNode());
		serviceDacDisplayMultiTrigger
				.addDependencies(DefaultContext.getGlobalContext().getSelectedViewNode());
		serviceDacDisplayMultiTrigger.addDependencies(getGlobalDacDisplayNode());

		/* synchro the DAC button to the display nodes */
		addSynchro(getGlobalDacDisplayNode().createSynchro(getComponent().getTglDacDisplay(), "selectedItem"));

		/* synchro the FFT information button to the display nodes */
		addSynchro(getFftInfoDisplayNode().createSynchro(getComponent().getTglFftInfoDisplay(), "selectedItem"));

		/* synchro the enabled node to the enabled of cursors display buttons */
		addSynchro(getToggleEnabledNode().createUniSynchro(getComponent().getTglCursorsLabelsDisplay(), "enabled"));

		/* synchro the cursors labels button to the display nodes */
		addSynchro(
				getGlobalCursorsLabelsDisplayNode().createSynchro(getComponent().getTglCursorsLabelsDisplay(), "selectedItem"));

		/* synchro the enabled node to the enabled of cursors display buttons */
		addSynchro(getToggleEnabledNode().createUniSynchro(getComponent().getTglCursorsInfoDisplay(), "enabled"));

		/* synchro the cursors information button to the display nodes */
		addSynchro(
				getGlobalCursorsInfoDisplayNode().createSynchro(getComponent().getTglCursorsInfoDisplay(), "selectedItem"));

		/* synchro the enhancedMissingData button to MissingData display nodes */
		addSynchro(getDataLossDisplayNode().createSynchro(getComponent().getTglEnhancedMissingDataDisplay(),
				"selectedItem"));

		/* synchro the zoom linked button to the zoom linked nodes */
		addSynchro(getZoomLinkedNode().createSynchro(getComponent().getTglZoomLinkedDisplay(), "selectedItem"));

		/* synchro the palette showed button to the palette showed nodes */
		addSynchro(getPaletteShowedNode().createSynchro(getComponent().getTglPaletteShowedDisplay(), "selectedItem"));
	}

	/**
	 * Enables the cursor toggles only while a rafale is selected, that is, while the current
	 * rafale index is not -1.
	 */
	public IRONode<Boolean> getToggleEnabledNode() {
		if (toggleEnabledNode == null) {
			toggleEnabledNode = new AComputeNode<Boolean>(null, this,
					DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty()) {
				{
					UiViewToolsSettingPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// If no rafale is selected we disable the cursors display
					// buttons.
					if (DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue() == -1) {
						return false;
					} else {
						return true;
					}
				}
			};
		}
		return toggleEnabledNode;
	}

	private INode<Boolean> getDataLossDisplayNode() {
		// A single layout-level node, not indexed by rafale, so missing-data display is shared by
		// all rafales.
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getDataLossDisplayNode();
	}

	/**
	 * Manager to update {@link UiViewToolsSettingPopup} according to
	 * {@link IView} type.
	 */
	private void addGuiConstraints() {
		addSynchro(getGatesDisplayVisibleNode().createUniSynchro(getComponent().getTglGatesDisplay(), "visible"));

		/* update the visibility of the FFT information button */
		addSynchro(getFftInfoDisplayVisibleNode().createUniSynchro(getComponent().getTglFftInfoDisplay(), "visible"));

		/* update the visibility of the enhanced missing data button */
		addSynchro(getEnhancedMissingDataDisplayVisibleNode()
				.createUniSynchro(getComponent().getTglEnhancedMissingDataDisplay(), "visible"));

		/* update the visibility of the ZoomLinked button according to mode */
		addSynchro(getIsAcquisitionOrRelectureModeNode().createUniSynchro(getComponent().getTglZoomLinkedDisplay(),
				"visible"));

		/* update the visibility of the PaletteShowed button */
		addSynchro(getPaletteShowedVisibleNode().createUniSynchro(getComponent().getTglPaletteShowedDisplay(),
				"visible"));
	}

	/** valide service presenter. */
	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_EyeSettings_Valide")
	public void onServiceEyeSettingsValide(final String topic, final Object data) {
		// Validation only closes the popup; the toggles are already written through the synchros.
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();

		// Refreshes the DAC button on every entry, because its triggers only fire on later
		// changes.
		updateDacDisplayButton();
	}

	@Override
	protected void preInitModel() {
	}

	private LayoutAcquisitionNode getLayoutAcquisitionNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode();
	}
}
