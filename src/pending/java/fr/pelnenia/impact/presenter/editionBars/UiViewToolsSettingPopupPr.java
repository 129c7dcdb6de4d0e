package fr.pelnenia.impact.presenter.editionBars;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.ViewToolsContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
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
import fr.pelnenia.impact.gui.editionBars.UiViewToolsSettingPopup;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter de l'UiViewToolsSettingPopup.
 * 
 */
public class UiViewToolsSettingPopupPr
	extends AContextPresenter<UiViewToolsSettingPopup, ViewToolsContext> {

	/**
	 * Noeud Indicant si on est en mode Acquisition/Enregistrement ou en mode Relecture.
	 */
	private INode<Boolean> isAcquisitionOrRelectureModeNode;

	/**
	 * Noeud Indiquant à la vue si les portes de la vue courante doivent être affichées.
	 * Ce noeud est utilisé uniquement si isAcquisitionOrRelectureModeNode indique que l'on est en mode
	 * acquisition enregistrement ou relecture.
	 */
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

	/**
	 * Construit le presenter de l'UiViewToolsSettingPopup.
	 * 
	 * @param context le context global de l'application.
	 * @param component le composant graphique associé au presenter.
	 */
	public UiViewToolsSettingPopupPr(IGlobalContext context, UiViewToolsSettingPopup component) {
		// The global context argument is not used; every node reads DefaultContext instead.
		super(component);
	}

	/**
	 * Accès au noeud indiquant si on est en mode Acquisition/Enregistrement ou en mode Relecture.
	 * 
	 * @return le noeud créé.
	 */
	private IRONode<Boolean> getIsAcquisitionOrRelectureModeNode() {

		// Built lazily and cached. The value is true only for Acquisition_Enregistrement and
		// Relecture.
		if (isAcquisitionOrRelectureModeNode == null) {
			isAcquisitionOrRelectureModeNode = new AComputeNode<Boolean>(Boolean.class) {

				{
					addDependency(DefaultContext.getGlobalContext().getModelModeNode());

					// Activity updates keep this computed value refreshed while the presenter is
					// active.
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean isAcquisitionOrRelectureMode = false;
					final ModelMode model = DefaultContext.getGlobalContext().getModelModeNode().getValue();
					if (model == ModelMode.Acquisition_Enregistrement || model == ModelMode.Relecture) {
						isAcquisitionOrRelectureMode = true;
					}
					return isAcquisitionOrRelectureMode;
				}
			};
		}
		return isAcquisitionOrRelectureModeNode;
	}

	/**
	 * Accès au noeud indicant si les portes doivent être affichées. Selon le mode courant, le noeud
	 * approprié est retourné.
	 * 
	 * @return le noeud créé.
         */
	private INode<Boolean> getGlobalGatesDisplayNode() {

		if (globalGatesDisplayNode == null) {
			// Switches on the mode flag. In acquisition or relecture it uses the per-rafale value,
			// otherwise the application-wide gates setting.
			globalGatesDisplayNode = new SwitchedNode<Boolean, Boolean>(Boolean.class, getIsAcquisitionOrRelectureModeNode()) {

				{
					addRefNode(true, getGatesDisplayNode());
					addRefNode(false, DefaultContext.getGlobalContext().getGatesDisplayNode());
				}
			};
		}
		return globalGatesDisplayNode;
	}

	/**
	 * Accès au noeud indicant si les portes doivent être affichées en mode Acquisition/Enregistrement
	 * ou Relecture. Un noeud propre à chaque rafale est crée afin de stocker la valeur proprement.
	 * 
	 * @return le noeud créé.
         */
	private INode<Boolean> getGatesDisplayNode() {

		if (gatesDisplayNode == null) {
			// Reads and writes the element of the layout's gates list at the current rafale index,
			// so each rafale keeps its own choice.
			gatesDisplayNode = new ListElementNode<Boolean>(Boolean.class,
				getLayoutAcquisitionNode().getGatesDisplayNode(),
				DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
		}
		return gatesDisplayNode;
	}

	/**
	 * Accès au noeud indicant si l'option d'affichage des portes est visible. Elle l'est en mode
	 * Acquisition/Enregistrement ou Relecture, sauf en Acquisition/Enregistrement sur une rafale TFM.
	 * 
	 * @return le noeud créé.
         */
	private IRONode<Boolean> getGatesDisplayVisibleNode() {

		if (gatesDisplayVisibleNode == null) {
			gatesDisplayVisibleNode = new AComputeNode<Boolean>(Boolean.class) {

				{
					addDependency(getCurrentRafaleNode());
					addDependency(DefaultContext.getGlobalContext().getModelModeNode());

					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean isVisible = true;

					final ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();

					// Outside Acquisition/Enregistrement and Relecture the option is hidden. In
					// Acquisition/Enregistrement, a TFM rafale also hides it.
					if (!getIsAcquisitionOrRelectureModeNode().getValue()) {
						isVisible = false;
					}

					if (modelMode == ModelMode.Acquisition_Enregistrement) {

						// The TFM flag is unboxed, so a null value here would throw.
						final Boolean tfm = getCurrentRafaleNode().getIsTfmNode().getValue();

						if (tfm) {
							isVisible = false;
						}
					}
					return isVisible;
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

					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					return getIsAcquisitionOrRelectureModeNode().getValue();
				}
			};
		}
		return fftInfoDisplayVisibleNode;
	}

	/**
	 * Accès au noeud indicant si la courbe de correction d'amplitude doit être afficher. Selon le
	 * mode courant, le noeud approprié est retourné.
	 * 
	 * @return le noeud créé.
	 */
	private INode<Boolean> getGlobalDacDisplayNode() {

		if (globalDacDisplayNode == null) {
			// In acquisition or relecture it uses the per-rafale DAC value. Otherwise it falls
			// back to the assistant's AVG display setting.
			globalDacDisplayNode = new SwitchedNode<Boolean, Boolean>(Boolean.class, getIsAcquisitionOrRelectureModeNode()) {

				{
					addRefNode(true, getDacDisplayNode());
					addRefNode(false, DefaultContext.getGlobalContext().getAssistantAVGDisplayNode());
				}
			};
		}
		return globalDacDisplayNode;
	}

	/**
	 * Accès au noeud indicant si la courbe de correction d'amplitude doit être afficher en mode
	 * Acquisition/Enregistrement. Un noeud propre à chaque rafale est crée afin de stocker la
	 * valeur proprement.
	 * 
	 * @return le noeud créé.
         */
	private INode<Boolean> getDacDisplayNode() {

		if (dacDisplayNode == null) {
			dacDisplayNode = new ListElementNode<Boolean>(Boolean.class,
				getLayoutAcquisitionNode().getDacDisplayNode(),
				DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
		}
		return dacDisplayNode;
	}

	private INode<Boolean> getFftInfoDisplayNode() {

		if (fftInfoDisplayNode == null) {
			// This node is synchronised directly, without a mode switch, so the FFT checkbox
			// always edits the per-rafale value. Visibility limits it to acquisition and
			// relecture.
			fftInfoDisplayNode = new ListElementNode<Boolean>(Boolean.class,
				getLayoutAcquisitionNode().getFftInfoDisplayNode(),
				DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
		}
		// When both a DAC/TCG and an AVG calibration apply, AVG wins: it clears the TCG flag, but
		// a DAC flag set for a mono rafale is kept, so the DAC label still shows in that case.
		return fftInfoDisplayNode;
	}

	/**
	 * Mets à jour l'affichage du bouton permettant d'afficher/cacher la correction d'amplitude.
	 * Cette méthode est déclenchée dès que le mode, la vue sélectionnée ou le noeud d'affichage
	 * change. En ATFM, les courbes DAC/TCG ne sont pas affichées ; en FTP, la courbe AVG ne l'est pas.
	 */
        private void updateDacDisplayButton() {
            final RafaleNode rafaleNode = getCurrentRafaleNode();
            final Rafale rafale = rafaleNode.getValue();

            final boolean isATFM = ImpactTools.isBalayageATFM(rafale);
            final boolean isFTP = ImpactTools.isBalayageFTP(rafale);

            boolean dacCurveVisible = false;
            boolean isDAC = false;
            boolean isTCG = false;

            if (getIsAcquisitionOrRelectureModeNode().getValue()) {
                // A null rafale skips both the DAC/TCG and the AVG branches, which leaves the
                // checkbox hidden.
                if (rafale != null && !isATFM) {
                    final boolean hasDac = ImpactCalibrationTools.hasDac(rafale.getCalibAmplitude());
                    if (hasDac) {
                        // A mono rafale whose display choice is DAC shows the DAC curve without
                        // any license check. Any other rafale with a DAC needs the TCG license.
                        if (ImpactTools.isMono(rafale)
                                && (rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode()
                                        .getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC)) {
                            dacCurveVisible = true;
                            isDAC = true;
                        }
                        else if (this.getLicenseFeatureNode(LICFeature.LICF_View_Service_TCG).getValue()) {
                            dacCurveVisible = true;
                            isTCG = true;
                        }
                    }
                }
                if (rafale != null && !isFTP) {
                    final AVGNode avgNode = rafaleNode.getCalibrationAmplitudeNode().getAVGNode();
                    // An AVG curve needs a value, the AVG switch on and a reference calibration,
                    // all three together, plus the AVG license.
                    if ((avgNode.getValue() != null) && (avgNode.getOnNode().getValue())
                            && (avgNode.getCalibrationAVGRefNode().getValue() != null)) {

                        if (this.getLicenseFeatureNode(LICFeature.LICF_View_Service_AVG).getValue()) {
                            dacCurveVisible = true;
                            isTCG = false;
                        }
                    }
                }
            }

            // Even when a curve qualifies, the checkbox is shown only if amplitude calibration
            // itself is switched on for the current rafale.
            if (dacCurveVisible) {
                dacCurveVisible = this.getCurrentRafaleNode().getCalibrationAmplitudeNode().getOnNode().getValue();
            }

            this.getComponent().getChbDacDisplay().setVisible(dacCurveVisible);


            // The label follows the flags: DAC, then TCG, otherwise AVG or DGS depending on the
            // language. This fallback also applies when the checkbox is hidden, so the text is
            // always set.
            IResourceBundleKey bundleKey = null;
            if (isDAC) {
                bundleKey = LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_DAC_CURVE_DISPLAY;
            } else if (isTCG) {
                bundleKey = LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_TCG_CURVE_DISPLAY;
            } else {
                // A language id containing "de" selects the AVG wording; every other language gets
                // the DGS wording for the same curve.
                if (DefaultContext.getGlobalContext().getPreferencesNode().getLanguageIdNode().getValue().contains("de")) {
                    bundleKey = LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_AVG_CURVE_DISPLAY;
                } else {
                    bundleKey = LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_DGS_CURVE_DISPLAY;
                }
            }
            this.getComponent().getChbDacDisplay()
                    .setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), bundleKey));
        }

	/**
	 * Accès au noeud indicant si les infos des curseurs doivent être afficher. Selon le
	 * mode courant, le noeud approprié est retourné.
	 * 
	 * @return le noeud créé.
	 */
	private INode<Boolean> getGlobalCursorsInfoDisplayNode() {

		if (globalCursorInfoDisplayNode == null) {
			globalCursorInfoDisplayNode = new SwitchedNode<Boolean, Boolean>(Boolean.class, getIsAcquisitionOrRelectureModeNode()) {

				{
					addRefNode(true, getCursorInfoDisplayNode());
					addRefNode(false, DefaultContext.getGlobalContext().getCursorInfoDisplayNode());
				}
			};
		}
		return globalCursorInfoDisplayNode;
	}

        /**
         * Accès au noeud indicant si les infos des curseurs doivent être afficher en mode
         * Acquisition/Enregistrement. Un noeud propre à chaque rafale est crée afin de stocker la
         * valeur proprement.
         * 
         * @return le noeud créé.
         */
	private INode<Boolean> getCursorInfoDisplayNode() {

                if (cursorInfoDisplayNode == null) {
                    cursorInfoDisplayNode = new ListElementNode<Boolean>(Boolean.class,
                            getLayoutAcquisitionNode().getCursorInfoDisplayNode(),
                            DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
		}
                return cursorInfoDisplayNode;
	}


	/**
	 * Accès au noeud indicant si les labels des curseurs doivent être afficher en mode
	 * Acquisition/Enregistrement. Un noeud propre à chaque rafale est crée afin de stocker la
	 * valeur proprement.
	 *
	 * @return le noeud créé.
         */
        private INode<Boolean> getCursorLabelDisplayNode() {

           if (cursorLabelDisplayNode == null) {
              cursorLabelDisplayNode = new ListElementNode<Boolean>(Boolean.class,
                      getLayoutAcquisitionNode().getCursorLabelDisplayNode(),
                      DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
           }
           return cursorLabelDisplayNode;

        }

	/**
	 * Accès au noeud indicant si les labels des curseurs doivent être afficher. Selon le
	 * mode courant, le noeud approprié est retourné.
	 *
	 * @return le noeud créé.
	 */
	private INode<Boolean> getGlobalCursorsLabelsDisplayNode(){

           if (globalCursorLabelDisplayNode == null) {
              globalCursorLabelDisplayNode = new SwitchedNode<Boolean, Boolean>(Boolean.class, getIsAcquisitionOrRelectureModeNode()) {

                 {
                    addRefNode(true, getCursorLabelDisplayNode());
                    addRefNode(false, DefaultContext.getGlobalContext().getCursorLabelDisplayNode());
                 }
              };
           }
           return globalCursorLabelDisplayNode;
        }




	private INode<Boolean> getZoomLinkedNode() {

		if (zoomLinkedNode == null) {
			// Each mode gets a reference node. Acquisition/Enregistrement and Relecture use the
			// zoom-link node of their selected view. Other modes reuse the node last assigned in
			// the loop, which starts as a fixed TRUE external node.
			zoomLinkedNode = new SwitchedNode<ModelMode, Boolean>(Boolean.class,
				DefaultContext.getGlobalContext().getModelModeNode()) {

				{
					// Created once, before the loop, so it is only the fallback for modes
					// enumerated before any presenter node has been assigned.
					INode<Boolean> zoomLinkedLocalNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
					for (final ModelMode mode : ModelMode.values()) {
						if (mode == ModelMode.Acquisition_Enregistrement) {
							// Looks up the other presenters through the application frame while
							// the node is built, so the frame and its acquisition panels must
							// already exist when this getter is first called.
							zoomLinkedLocalNode = getUiAcquisitionDepartPr().getSelectedViewZoomLinkedNode();
						}
						else if (mode == ModelMode.Relecture) {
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

					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean paletteShowedVisible = false;

					final IView view = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();

					if (view != null) {
						// The palette option is hidden for curve scan views and whenever no view
						// is selected.
						paletteShowedVisible = !ImpactView2DTools.isCurveScan(view.getViewEssentials().getViewType().toViewType());
					}
					return paletteShowedVisible;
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
					// Registers the selected view's palette node for every mode, so switching mode
					// also switches which view setting the checkbox edits.
					for (final ModelMode mode : ModelMode.values()) {

						final INode<Boolean> paletteShowedLocalNode = ImpactView2DTools.getSelectedViewPaletteShowedNode(mode);

						addRefNode(mode, paletteShowedLocalNode);
					}
				}
			};
		}
		return paletteShowedNode;
	}

	/**
	 * Accès au UiRelecturePr de l'UiAcquisition.
	 * 
	 * @return le presenter.
	 */
	private UiRelecturePr getUiRelecturePr() {
		return ACVPresenter.getUiPresenter(
			GekkoUtil.getApplication().getFrame().getUiAnalysis().getUiRelecture(), UiRelecturePr.class);
	}

	/**
	 * Accès au UiAcquisitionDepartPr de l'UiAcquisition.
	 * 
	 * @return le presenter.
	 */
	private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
		return ACVPresenter.getUiPresenter(
			GekkoUtil.getApplication().getFrame().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
	}

	@Override
	public void install() {
		// The visibility constraints are registered before the synchros that bind each checkbox to
		// its node.
		addGuiConstraints();

		addAction("Analysis_ViewToolsEdition_EyeSettings_Valide", getComponent().getBtnValider());

		addSynchro(getGlobalGatesDisplayNode().createSynchro(getComponent().getChbGatesDisplay(), "selected"));

		// Rebuilds the DAC checkbox when the mode, the selected view or the DAC display value
		// changes. A rafale change alone is not a dependency here.
		final AMultiInvalidationTrigger serviceDacDisplayMultiTrigger =
			new AMultiInvalidationTrigger(this) {

				@Override
				protected void invalidated() {
					updateDacDisplayButton();
				}
			};

		serviceDacDisplayMultiTrigger.addDependencies(DefaultContext.getGlobalContext().getModelModeNode());
		serviceDacDisplayMultiTrigger.addDependencies(DefaultContext.getGlobalContext().getSelectedViewNode());
		serviceDacDisplayMultiTrigger.addDependencies(getGlobalDacDisplayNode());

		addSynchro(getGlobalDacDisplayNode().createSynchro(getComponent().getChbDacDisplay(), "selected"));

		addSynchro(getFftInfoDisplayNode().createSynchro(getComponent().getChbFftInfoDisplay(), "selected"));

		addSynchro(getGlobalCursorsLabelsDisplayNode().createSynchro(getComponent().getChbCursorsLabelsDisplay(), "selected"));

		addSynchro(getGlobalCursorsInfoDisplayNode().createSynchro(getComponent().getChbCursorsInfoDisplay(), "selected"));

		// This synchro is bound directly to the layout's data-loss node, not to a per-rafale or
		// mode-switched node, so its value is shared.
		addSynchro(getDataLossDisplayNode().createSynchro(getComponent().getChbEnhancedMissingDataDisplay(), "selected"));

		addSynchro(getZoomLinkedNode().createSynchro(getComponent().getChbZoomLinkedDisplay(), "selected"));

		addSynchro(getPaletteShowedNode().createSynchro(getComponent().getChbPaletteShowedDisplay(), "selected"));
	}

	private INode<Boolean> getDataLossDisplayNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().
			getLayoutAcquisitionNode().getDataLossDisplayNode();
	}

	private void addGuiConstraints() {
		addGuiConstraint(getComponent().getChbGatesDisplay(), APresenterEx.GuiConstraintType.Visible, getGatesDisplayVisibleNode());

		addGuiConstraint(getComponent().getChbFftInfoDisplay(), APresenterEx.GuiConstraintType.Visible, getFftInfoDisplayVisibleNode());

		addGuiConstraint(getComponent().getChbEnhancedMissingDataDisplay(), APresenterEx.GuiConstraintType.Visible,
			getIsAcquisitionOrRelectureModeNode());

		addGuiConstraint(getComponent().getChbZoomLinkedDisplay(), APresenterEx.GuiConstraintType.Visible,
			getIsAcquisitionOrRelectureModeNode());

		addGuiConstraint(getComponent().getChbPaletteShowedDisplay(), APresenterEx.GuiConstraintType.Visible,
			getPaletteShowedVisibleNode());
	}

	@EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_EyeSettings_Valide")
	public void onServiceEyeSettingsValide(String topic, Object data) {
		// Validating simply closes the popup. Values are already written through the synchros, so
		// there is nothing to save here.
		getFrameImpact().removePanel(getComponent());
	}

	private RafaleNode getCurrentRafaleNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode();
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Refreshes the DAC checkbox on entry, since the trigger only reacts to later changes.
		updateDacDisplayButton();
	}

	/**
	 * Appelé par la superclasse pour préparer le modèle avant la synchro.
	 */
	@Override
	protected void preInitModel() {
	}

	// *****************************************
	// Overriding
	// ******************************************

	@Override
	protected ViewToolsContext createContext() {
		// The context shares the cursor node manager of the main Impact presenter, so that
		// presenter must already be installed.
		return new ViewToolsContext(
			((UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter()).getCursorNodeManager());
	}

	private LayoutAcquisitionNode getLayoutAcquisitionNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
	}
}
