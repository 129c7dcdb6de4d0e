/*
 * Presents the calibration step's panel for the component it wraps. Button clicks are bound to
 * event topics, and the subscribers here switch the selected test tab, open layout popups, cancel
 * or validate the step. The selected tab lives in a lazily created external node that is bound to
 * the tabbed panel. Computed boolean nodes derive button visibility or enablement from that tab,
 * the model mode, the platform or firmware availability, and install() binds them onto widgets.
 * The inherited navigation logic gets fixed values: zero-constant timing nodes, a false
 * linearization node, a zero gate count and one shared empty gate. Entering the step selects
 * TEST_PA, leaving discards the calibration node's edits, cancel undoes them and validate marks
 * the step VALIDE.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.NavigationAssistantPanelPr;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.core.node.model.CalibrationNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart;
import fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart.EnumBartTab;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Porte;
import fr.m2m.hal.fw.EnumFirmwareCategory;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Each node field starts null and is built on the first call of its getter, so install(), the
 * handlers and the dependent nodes all share the same instance.
 */
public class UiCalibrationBartPr extends NavigationAssistantPanelPr<UiCalibrationBart> {

    /**
     * Holds the selected test tab; its getter creates it from a null argument, and entryRoutine()
     * or a tab event then sets a value.
     */
    private INode<EnumBartTab> enumBartTabNode = null;

    /**
     * These four visibility nodes share one rule based on the selected tab, and install() binds
     * each to different buttons.
     */
    private IRONode<Boolean> iirConfigVisibilityNode;
    private IRONode<Boolean> firConfigVisibilityNode;
    private IRONode<Boolean> layoutEditionVisibilityNode;
    private IRONode<Boolean> csvExportVisibilityNode;

    /**
     * Enablement of the TEST_CONV tab button, computed from the platform kind.
     */
    private IRONode<Boolean> testConvEnabledNode;

    /**
     * Visibility of the TEST_AUTO tab button, computed from firmware availability.
     */
    private IRONode<Boolean> autoTestNode;

    /**
     * True when the model mode reports isBart(); it drives four visibility properties of the
     * component.
     */
    private IRONode<Boolean> navigationParamtersVisibilityNode;

    /**
     * Sound path unit exposed to the inherited presenter, built on the first call of
     * getSoundpathUnitNode().
     */
    private INode<EnumUnit> soundpathUnitNode;

    /**
     * Constructeur paramétré
     */
    public UiCalibrationBartPr(UiCalibrationBart _comp) {
        super(_comp);
    }

    @EventTopicSubscriber(topic = "Settings_Bart_Cancel")
    public void onCalibrationBartAnnuler(String _topic, Object _arg1) {
        // On annule toutes les modifications
        getCalibrationBartNode().undo();
        // The undo has already run by the time the wizard returns to the calibration summary and
        // the calibration ribbon button is reselected.
        getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
        getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
    }

    @EventTopicSubscriber(topic = "Settings_Bart_Validate")
    public void onCalibrationBartValider(String _topic, Object _arg1) {
        // Unlike the cancel path, validation keeps the edits and only sets the step state, then
        // shows the same summary.
        valider();
        getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
        getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
    }

    private void valider() {
        getCalibrationBartNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
    }

    @EventTopicSubscriber(topic = "Settings_Bart_PATestsTab")
    public void onCalibrationBartTestPA(String _topic, Object _arg1) {
        // The five tab handlers differ only in the tab value they store; the tab-dependent
        // visibility nodes list the tab node as a dependency and follow from that one value.
        setBartTestMode(EnumBartTab.TEST_PA);
    }

    @EventTopicSubscriber(topic = "Settings_Bart_ConvTestsTab")
    public void onCalibrationBartTestConv(String _topic, Object _arg1) {
        setBartTestMode(EnumBartTab.TEST_CONV);
    }

    @EventTopicSubscriber(topic = "Settings_Bart_ExRyTestsTab")
    public void onCalibrationBartTestExRy(String _topic, Object _arg1) {
        setBartTestMode(EnumBartTab.TEST_EXRY);
    }

    @EventTopicSubscriber(topic = "Settings_Bart_IOTestsTab")
    public void onCalibrationBartTestIO(String _topic, Object _arg1) {
        setBartTestMode(EnumBartTab.TEST_IO);
    }

    @EventTopicSubscriber(topic = "Settings_Bart_AutoTestsTab")
    public void onCalibrationBartTestAuto(String _topic, Object _arg1) {
        setBartTestMode(EnumBartTab.TEST_AUTO);
    }

    @EventTopicSubscriber(topic = "Settings_Bart_LayoutEdition")
    public void onLayoutEdition(String _topic, Object _arg1) {
        // Only the TEST_CONV, TEST_PA and TEST_EXRY tabs have a layout popup; TEST_IO and
        // TEST_AUTO fall to the default and open nothing, matching the layout button being hidden
        // on those tabs.
        switch (getEnumBartTabNode().getValue()) {
            case TEST_CONV:
                getFrameImpact().putPanel(getComponent().getUiBartLayoutConvPopup());
                break;
            case TEST_PA:
                getFrameImpact().putPanel(getComponent().getUiBartLayoutPaPopup());
                break;
            case TEST_EXRY:
                getFrameImpact().putPanel(getComponent().getUiBartLayoutExRyPopup());
                break;
            default:
                break;
        }
    }

    private CalibrationBartNode getCalibrationBartNode() {
        // Both lookups go through the global context on every call, so they reach whatever
        // calibration node is current then rather than one cached in this presenter.
        return getCalibrationNode().getCalibrationBartNode();
    }

    private CalibrationNode getCalibrationNode() {
        return getGlobalContext().getImpactNode().getCalibrationNode();
    }

    private INode<EnumBartTab> getEnumBartTabNode() {
        // Lazy creation gives a single tab node shared by the tab binding and by every visibility
        // node that lists it as a dependency.
        if (enumBartTabNode == null) {
            enumBartTabNode = NodeFactory.getInstance().createExternalNode(null);
        }
        return enumBartTabNode;
    }

    private void setBartTestMode(EnumBartTab mode) {
        getEnumBartTabNode().setValue(mode);
    }

    @Override
    public void install() {
        super.install();

        // register les évènements
        addAction("Settings_Bart_Cancel", getComponent().getBtnCancel());
        addAction("Settings_Bart_Validate", getComponent().getBtnOk());
        addAction("Settings_Bart_IOTestsTab", getComponent().getTabBtnIO());
        addAction("Settings_Bart_AutoTestsTab", getComponent().getTabBtnAutoTest());
        addAction("Settings_Bart_PATestsTab", getComponent().getTabBtnPA());
        addAction("Settings_Bart_ExRyTestsTab", getComponent().getTabBtnExRy());
        addAction("Settings_Bart_ConvTestsTab", getComponent().getTabBtnConv());
        addAction("Settings_Bart_NewCsv", getComponent().getBtnNewCsv());
        addAction("Settings_Bart_AddToCsv", getComponent().getBtnAddToCsv());
        addAction("Settings_Bart_LayoutEdition", getComponent().getBtnLayouts());

        // synchronise les noeuds.
        addSynchro(getEnumBartTabNode().createSynchro(getComponent().getTabbedPanel(), "selectedItem"));
        // Each one-way binding feeds a computed node into a widget property; for example, a false
        // from the TEST_CONV node disables that tab's button.
        addSynchro(getTestConvEnabledNode().createUniSynchro(getComponent().getTabbedPanel().getButtonForKey(EnumBartTab.TEST_CONV), "enabled"));
        addSynchro(getAutoTestNode().createUniSynchro(getComponent().getTabbedPanel().getButtonForKey(EnumBartTab.TEST_AUTO), "visible"));
        addSynchro(getIirConfigVisibilityNode().createUniSynchro(getComponent().getBtnIirFilterSelector(), "visible"));
        addSynchro(getFirConfigVisibilityNode().createUniSynchro(getComponent().getBtnFirFilterSelector(), "visible"));
        addSynchro(getLayoutEditionVisibilityNode().createUniSynchro(getComponent().getBtnLayouts(), "visible"));
        addSynchro(getCsvExportVisibilityNode().createUniSynchro(getComponent().getBtnNewCsv(), "visible"));
        // One CSV visibility node drives both CSV buttons, so they show and hide together.
        addSynchro(getCsvExportVisibilityNode().createUniSynchro(getComponent().getBtnAddToCsv(), "visible"));
        // The filter on/off selections bind to nodes owned by the calibration node rather than to
        // nodes of this presenter, unlike the visibility bindings above.
        addSynchro(getCalibrationBartNode().getIirFilterEnabledNode().createSynchro(getComponent().getBtnIirFilter(), "selectedItem"));
        addSynchro(getCalibrationBartNode().getFirFilterEnabledNode().createSynchro(getComponent().getBtnFirFilter(), "selectedItem"));

        // Gain adjustment is hidden by a direct call rather than a binding, and nothing in this
        // class shows it again.
        getComponent().setGainAdjVisibility(false);

        // synchro de l'affichage des paramètre de navigation
        addSynchro(getNavigationParamtersVisibilityNode().createUniSynchro(getComponent(), "configVisibility"));
        // One mode-derived flag drives the config, delay, depth and gain reference areas, so all
        // four show or hide together.
        addSynchro(getNavigationParamtersVisibilityNode().createUniSynchro(getComponent(), "delayVisibility"));
        addSynchro(getNavigationParamtersVisibilityNode().createUniSynchro(getComponent(), "depthVisibility"));
        addSynchro(getNavigationParamtersVisibilityNode().createUniSynchro(getComponent(), "gainRefVisibility"));
    }

    private IRONode<Boolean> getAutoTestNode() {
        // Lists no dependency node, so besides its first computation it changes only through the
        // activity updates it registers for in its initializer.
        if (autoTestNode == null) {
            autoTestNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // The TEST_AUTO tab is visible only when the hardware layer reports autotest
                    // firmware as available.
                    return ACVPresenter.getApplication().getHAL().isFirmwareAvailable(EnumFirmwareCategory.AUTOTEST);
                }
            };
        }
        return autoTestNode;
    } 

    private IRONode<Boolean> getNavigationParamtersVisibilityNode() {
        if (navigationParamtersVisibilityNode == null) {
            // The model mode node is passed as a dependency, so a mode change recomputes this
            // visibility.
            navigationParamtersVisibilityNode = new AComputeNode<Boolean>(Boolean.class, this, getGlobalContext().getModelModeNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    ModelMode mode = getGlobalContext().getModelModeNode().getValue();
                    return mode.isBart();
                }
            };
        }
        return navigationParamtersVisibilityNode;
    }

    @Override
    public INode<EnumUnit> getSoundpathUnitNode() {
        // The compute method returns MICROSECONDS in every case, whatever the preferences hold.
        // The distance and unit preference nodes are still added as dependencies, and the node is
        // registered both through the getActivity() call in its initializer and with this
        // presenter.
        if (soundpathUnitNode == null) {
            final AComputeNode<EnumUnit> result;
            result = new AComputeNode<EnumUnit>(EnumUnit.class, getActivity()) {
                {
                    getActivity().addActivityUpdate(this);
                }

                @Override
                protected EnumUnit computePropertyValue() {
                    return EnumUnit.MICROSECONDS;
                }
            };
            result.addDependency(getGlobalContext().getPreferencesNode().getDistanceUnitNode());
            result.addDependency(getGlobalContext().getPreferencesNode().getEnumUnitNode());
            addActivityUpdate(result);
            soundpathUnitNode = result;
        }
        return soundpathUnitNode;
    }

    @Override
    protected final void preInitModel() {
        // Rien à initialiser en mode Bart
    }

    @Override
    protected ModelMode getCurrentMode() {
        // Reports the PA mode whichever tab is currently selected.
        return ModelMode.Calibration_Bart_PA;
    }

    @Override
    protected IActivity getActivity() {
        // Returns the presenter found for the calibration frame's panel of this class instead of
        // returning this, so nodes that use getActivity() register with that lookup's result.
        return getUiPresenter(getApplication().getFrame().getUiCalibration().getUiCalibrationBart(), UiCalibrationBartPr.class);
    }

    @Override
    protected IRONode<Double> buildTimeStartMinNode() {
        // The timing overrides give the inherited presenter constants: zero for the start minimum
        // and the synchro start, end and length, and false for linearization. Only the sampling
        // frequency comes from live data, the current transducer's hardware settings.
        return NodeFactory.getInstance().getZeroConstNode();
    }

    @Override
    protected IRONode<Double> getSamplingFrequencyNode() {
        return getGlobalContext().getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
    }

    @Override
    protected IRONode<Boolean> getLinearizedNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    protected IRONode<Double> getSynchroStartNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }

    protected IRONode<Double> getSynchroEndNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }

    @Override
    protected IRONode<Double> getSynchroLengthNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }
    /**
     * A fixed zero gate count; getGateNode() ignores its index and returns the single shared empty
     * gate.
     */
    final private IRONode<Integer> emptyGateCountNode = NodeFactory.getInstance().createExternalNode(0);

    @Override
    protected IRONode<Integer> getGateCountNode() {
        return emptyGateCountNode;
    }

    @Override
    protected PorteNode getGateNode(int gateIndex) {
        return emptyGateNode;
    }
    /**
     * One gate node built from null arguments and shared as both the regular gate and the synchro
     * gate.
     */
    final private PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);

    @Override
    protected PorteNode getSynchroGateNode() {
        return emptyGateNode;
    }

    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();
        // Pending calibration edits are discarded only after the inherited exit steps have run.
        getCalibrationBartNode().discard();
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // Every entry resets the selection to TEST_PA after the inherited entry steps, so the step
        // reopens on that tab whatever was selected before.
        setBartTestMode(EnumBartTab.TEST_PA);
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.CALIB_BART;
    }

    private IRONode<Boolean> getTestConvEnabledNode() {
        if (testConvEnabledNode == null) {
            testConvEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Yields false on a desktop platform and true on any other, which disables the
                    // TEST_CONV tab button on desktop.
                    if (GekkoUtil.getApplication().getHAL().getPlatform().isDesktop()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
        }
        return testConvEnabledNode;
    }

    private IRONode<Boolean> getIirConfigVisibilityNode() {
        if (iirConfigVisibilityNode == null) {
            iirConfigVisibilityNode = new AComputeNode<Boolean>(Boolean.class, this, getEnumBartTabNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    EnumBartTab bartTab = getEnumBartTabNode().getValue();
                    // Same rule as the FIR, layout and CSV nodes: TEST_IO and TEST_AUTO give false
                    // and every other tab gives true. A null tab also gives true, since null
                    // equals neither value.
                    return bartTab != EnumBartTab.TEST_IO && bartTab != EnumBartTab.TEST_AUTO;
                }
            };
        }
        return iirConfigVisibilityNode;
    }

    private IRONode<Boolean> getFirConfigVisibilityNode() {
        if (firConfigVisibilityNode == null) {
            firConfigVisibilityNode = new AComputeNode<Boolean>(Boolean.class, this, getEnumBartTabNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    EnumBartTab bartTab = getEnumBartTabNode().getValue();
                    return bartTab != EnumBartTab.TEST_IO && bartTab != EnumBartTab.TEST_AUTO;
                }
            };
        }
        return firConfigVisibilityNode;
    }

    private IRONode<Boolean> getLayoutEditionVisibilityNode() {
        if (layoutEditionVisibilityNode == null) {
            layoutEditionVisibilityNode = new AComputeNode<Boolean>(Boolean.class, this, getEnumBartTabNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    EnumBartTab bartTab = getEnumBartTabNode().getValue();
                    return bartTab != EnumBartTab.TEST_IO && bartTab != EnumBartTab.TEST_AUTO;
                }
            };
        }
        return layoutEditionVisibilityNode;
    }

    private IRONode<Boolean> getCsvExportVisibilityNode() {
        if (csvExportVisibilityNode == null) {
            csvExportVisibilityNode = new AComputeNode<Boolean>(Boolean.class, this, getEnumBartTabNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    EnumBartTab bartTab = getEnumBartTabNode().getValue();
                    return bartTab != EnumBartTab.TEST_IO && bartTab != EnumBartTab.TEST_AUTO;
                }
            };
        }
        return csvExportVisibilityNode;
    }

    @Override
    public INavigationParameterNodes getNavigationParametersNode() {
        // Navigation parameters and gain both come from the same calibration node that
        // getCalibrationBartNode() returns, read through the global context on each call.
        return getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode();
    }

    @Override
    protected GainNode getGainNode() {
        return getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode().getGainNode();
    }
}
