/*
 * Drives the enabled, visible and selected states of the scan edition bar's buttons from the
 * acquisition state machine and the validity nodes exposed by UiAcquisitionDepartPr. install
 * registers the bar's actions by key, then passes each button, a constraint type and a boolean
 * node to addGuiConstraint. Each boolean node is an AComputeNode built lazily by its getter and
 * cached in a field. Each node is recomputed from the nodes it declares as dependencies. The
 * helpers at the end reach the shared FSM, the validity nodes and the job recording settings, so
 * this presenter keeps no acquisition state of its own.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiScanEditionBar;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.EmptyEditionBarContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.FSM;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;

/**
 * Uses EmptyEditionBarContext as its context type, the same type createContext builds.
 */
public class UiScanEditionBarPr extends ACVEditionBarPr<UiScanEditionBar, EmptyEditionBarContext> {
    public UiScanEditionBarPr(UiScanEditionBar component) {
        super(component);
    }

    // Outputs

    private IRONode<Boolean> btnPlayEnabledNode;
    /**
     * Each of these output nodes stays null until its getter first runs, and from then on the
     * getter returns the same instance. A node requested twice, as the advanced trajectory one is,
     * is therefore built and registered only once.
     */
    private IRONode<Boolean> btnPlaySnapshotEnabledNode;
    private IRONode<Boolean> btnFreezeEnabledNode;
    private IRONode<Boolean> btnStopEnabledNode;
    private IRONode<Boolean> btnPauseEnabledNode;
    private IRONode<Boolean> btnResetEnabledNode;
    private IRONode<Boolean> btnAdavancedTrajectoryEnabledNode;
    private IRONode<Boolean> btnPlayVisibleNode;
    private IRONode<Boolean> btnPauseVisibleNode;
    private IRONode<Boolean> btnFreezeVisibleNode;
    private IRONode<Boolean> btnStopVisibleNode;
    private IRONode<Boolean> btnResetVisibleNode;
    private IRONode<Boolean> btnPauseSelectedNode;
    private IRONode<Boolean> btnBackEnabledNode;

    @Override
    public void install() {
        // Runs the inherited setup first, then adds this bar's own actions and constraints.
        super.install();

        // Each button is registered under a string action key. The reset, advanced trajectory and
        // motor controller buttons of the position indicator get no action here, only constraints.
        addAction("Inspection_SnapshotStart", getComponent().getBtnPlaySnapshot());
        addAction("Inspection_Start", getComponent().getBtnPlay());
        addAction("Inspection_Stop", getComponent().getBtnStop());
        addAction("Inspection_Freeze", getComponent().getBtnFreeze());
        addAction("Inspection_Pause", getComponent().getBtnPause());
        addAction("Inspection_Back", getComponent().getBtnBack());

        // Constraints are added after the actions, and each node is created on demand by the
        // getters below.
        addGuiConstraints();
    }

    private void addGuiConstraints() {
        // Enabled constraints for the five main transport buttons; every FSM-based node below
        // returns false while the state value is null.
        addGuiConstraint(getComponent().getBtnPlay(), GuiConstraintType.Enabled, getBtnPlayEnabledNode());
        addGuiConstraint(getComponent().getBtnPlaySnapshot(), GuiConstraintType.Enabled, getBtnPlaySnapshotEnabledNode());
        addGuiConstraint(getComponent().getBtnFreeze(), GuiConstraintType.Enabled, getBtnFreezeEnabledNode());
        addGuiConstraint(getComponent().getBtnStop(), GuiConstraintType.Enabled, getBtnStopEnabledNode());
        addGuiConstraint(getComponent().getBtnPause(), GuiConstraintType.Enabled, getBtnPauseEnabledNode());

        // In EPreStopRecordState, for example, play and stop are both visible while pause and
        // freeze are hidden. Reset visibility depends on the axis type rather than on the FSM.
        addGuiConstraint(getComponent().getBtnPlay(), GuiConstraintType.Visible, getBtnPlayVisibleNode());
        addGuiConstraint(getComponent().getBtnPause(), GuiConstraintType.Visible, getBtnPauseVisibleNode());
        addGuiConstraint(getComponent().getBtnFreeze(), GuiConstraintType.Visible, getBtnFreezeVisibleNode());
        addGuiConstraint(getComponent().getBtnStop(), GuiConstraintType.Visible, getBtnStopVisibleNode());
        addGuiConstraint(getComponent().getUiScannerPositionIndicator().getBtnReset(), GuiConstraintType.Visible, getBtnResetVisibleNode());

        // Pause shows as selected in EPauseRecordState and EPreStopRecordState. Freeze selection
        // comes from the frozen node of UiAcquisitionDepartPr rather than from a node built here.
        addGuiConstraint(getComponent().getBtnPause(), GuiConstraintType.Selected, getBtnPauseSelectedNode());
        addGuiConstraint(getComponent().getBtnFreeze(), GuiConstraintType.Selected, getFrozenNode());

        addGuiConstraint(getComponent().getBtnBack(), GuiConstraintType.Enabled, getBtnBackEnabledNode());
        addGuiConstraint(getComponent().getUiScannerPositionIndicator().getBtnReset(), GuiConstraintType.Enabled, getBtnResetEnabledNode());
        // The advanced trajectory and motor controller buttons are given the same cached node, so
        // both are enabled or disabled together.
        addGuiConstraint(getComponent().getUiScannerPositionIndicator().getBtnAdvancedTrajectory(),GuiConstraintType.Enabled, getBtnAdvancedTrajectoryEnabledNode());

        addGuiConstraint(getComponent().getUiScannerPositionIndicator().getBtnMotorController(),GuiConstraintType.Enabled, getBtnAdvancedTrajectoryEnabledNode());

    }

    /**
     * Enabled only in ETimerPlayState; every other state, and a null state, gives false. Only the
     * FSM state node is a dependency.
     */
    private IRONode<Boolean> getBtnResetEnabledNode() {
        if (btnResetEnabledNode == null) {
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    switch (getFSM().getStateNode().getValue()) {
                        case ETimerPlayState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
            node.addDependency(getFSM().getStateNode());

            btnResetEnabledNode = node;
        }
        return btnResetEnabledNode;
    }
    /**
     * Disabled while in ERecordState, ESnapshotState or EFreezeState, and while the state is null.
     * Any other state enables it, so a state value not listed in the switch falls into the enabled
     * branch.
     */
    private IRONode<Boolean> getBtnAdvancedTrajectoryEnabledNode() {
        if (btnAdavancedTrajectoryEnabledNode == null) {


            // The state node is read once and captured. It is passed to the constructor together
            // with this presenter, instead of through addDependency as the other getters do.
            IRONode<EnumAcquisitionState> stateNode = getFSM().getStateNode();
            btnAdavancedTrajectoryEnabledNode = new AComputeNode<Boolean>(Boolean.class, this,stateNode) {
                {
                    UiScanEditionBarPr.this.addActivityUpdate(this);
                }
                @Override
                protected Boolean computePropertyValue() {
                    if (stateNode.getValue() == null)
                            return false;
                    switch (stateNode.getValue()) {
                        case ERecordState:
                        case ESnapshotState:
                        case EFreezeState:
                            return false;
                        default:
                            return true;
                    }
                }
            };
            }
        return btnAdavancedTrajectoryEnabledNode;
    };

    /**
     * Play requires ETimerPlayState and three validity checks that are all true. In
     * ETimerPlayState with settings and PRF valid but configure settings invalid, the result is
     * false. In any other state the validity nodes are not read, because && short-circuits.
     */
    private IRONode<Boolean> getBtnPlayEnabledNode() {
        if (btnPlayEnabledNode == null) {
            // The configure settings validity node is fetched once from the UiAcquisitionDepartPr
            // presenter at build time, and the anonymous node captures it.
            IRONode<Boolean> configureSettingsValidityNode = ACVPresenter.getPresenter(UiAcquisitionDepartPr.class).getConfigureSettingsValidityNode();
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    boolean state;
                    switch (getFSM().getStateNode().getValue()) {
                        case ETimerPlayState:
                            state = true;
                            break;
                        default:
                            state = false;
                            break;
                    }

                    return state
                            && getSettingsValidityNode().getValue()
                            && getPrfValidityNode().getValue()
                            && configureSettingsValidityNode.getValue();
                }
            };
            // These dependencies match every node read in computePropertyValue, so a new input
            // read there needs a matching entry here.
            node.addDependency(getSettingsValidityNode());
            node.addDependency(getPrfValidityNode());
            node.addDependency(getFSM().getStateNode());
            // The captured node is added through addDependencies with an INodeBinding array, the
            // same form the freeze and snapshot nodes use.
            node.addDependencies(new INodeBinding[]{configureSettingsValidityNode});

            btnPlayEnabledNode = node;
        }
        return btnPlayEnabledNode;
    }

    /**
     * Freeze is enabled in every non-null state except EHoldingState, and only while configure
     * settings are valid. For example, ERecordState with valid configure settings gives true, and
     * EHoldingState gives false whatever the validity.
     */
    private IRONode<Boolean> getBtnFreezeEnabledNode() {
        if (btnFreezeEnabledNode == null) {
            IRONode<Boolean> configureSettingsValidityNode = ACVPresenter.getPresenter(UiAcquisitionDepartPr.class).getConfigureSettingsValidityNode();
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    boolean state;
                    switch (getFSM().getStateNode().getValue()) {
                        case EHoldingState:
                            state = false;
                            break;
                        default:
                            state = true;
                            break;
                    }

                    return state && configureSettingsValidityNode.getValue();
                }
            };
           node.addDependency(getFSM().getStateNode());
           node.addDependencies(new INodeBinding[]{configureSettingsValidityNode});

            btnFreezeEnabledNode = node;
        }
        return btnFreezeEnabledNode;
    }

    /**
     * Snapshot follows the play rule and also requires a recording mode other than GATE_PEAKS.
     * With ETimerPlayState and every validity node true, mode GATE_PEAKS gives false, and any
     * other mode gives true.
     */
    private IRONode<Boolean> getBtnPlaySnapshotEnabledNode() {
        if (btnPlaySnapshotEnabledNode == null) {
            IRONode<Boolean> configureSettingsValidityNode = ACVPresenter.getPresenter(UiAcquisitionDepartPr.class).getConfigureSettingsValidityNode();
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    // The recording mode is read before the state switch, so it is evaluated even
                    // when the state already rules the snapshot out.
                    boolean recordingPeaksOnly =
                            getJobRecordingNode().getRecordingModeNode().getValue() == EnumRecordingMode.GATE_PEAKS;
                    boolean state;
                    switch (getFSM().getStateNode().getValue()) {
                        case ETimerPlayState:
                            state = true;
                            break;
                        default:
                            state = false;
                            break;
                    }
                    return state
                            && getSettingsValidityNode().getValue()
                            && !recordingPeaksOnly
                            && getPrfValidityNode().getValue()
                            && configureSettingsValidityNode.getValue();
                }
            };

            node.addDependency(getSettingsValidityNode());
            node.addDependency(getPrfValidityNode());
            node.addDependency(getFSM().getStateNode());
            // The recording mode node is a dependency because the result changes when the mode
            // moves to or from GATE_PEAKS.
            node.addDependency(getJobRecordingNode().getRecordingModeNode());
            node.addDependencies(new INodeBinding[]{configureSettingsValidityNode});

            btnPlaySnapshotEnabledNode = node;
        }
        return btnPlaySnapshotEnabledNode;
    }

    /**
     * Stop is enabled only in ERecordState and ESnapshotState. It stays visible but disabled in
     * EPauseRecordState and EPreStopRecordState.
     */
    private IRONode<Boolean> getBtnStopEnabledNode() {
        if (btnStopEnabledNode == null) {
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    switch (getFSM().getStateNode().getValue()) {
                        case ERecordState:
                        case ESnapshotState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
            node.addDependency(getFSM().getStateNode());

            btnStopEnabledNode = node;
        }
        return btnStopEnabledNode;
    }

    /**
     * Pause is enabled in ERecordState and EPauseRecordState. It is visible but disabled in
     * ESnapshotState, because the visibility node also accepts that state.
     */
    private IRONode<Boolean> getBtnPauseEnabledNode() {
        if (btnPauseEnabledNode == null) {
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    switch (getFSM().getStateNode().getValue()) {
                        case ERecordState:
                        case EPauseRecordState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
            node.addDependency(getFSM().getStateNode());

            btnPauseEnabledNode = node;
        }
        return btnPauseEnabledNode;
    }

    /**
     * Play is visible in ETimerPlayState, EFreezeState, EHoldingState and EPreStopRecordState. It
     * is enabled only in the first of these, so in the other three it shows disabled.
     */
    private IRONode<Boolean> getBtnPlayVisibleNode() {
        if (btnPlayVisibleNode == null) {
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    boolean state;
                    switch (getFSM().getStateNode().getValue()) {
                        case ETimerPlayState:
                        case EFreezeState:
                        case EHoldingState:




                        case EPreStopRecordState:
                            state = true;
                            break;
                        default:
                            state = false;
                            break;
                    }
                    return
                            state;
                }
            };
            node.addDependency(getFSM().getStateNode());

            btnPlayVisibleNode = node;
        }
        return btnPlayVisibleNode;
    }

    /**
     * Freeze is visible in the same states as play, except EPreStopRecordState.
     */
    private IRONode<Boolean> getBtnFreezeVisibleNode() {
        if (btnFreezeVisibleNode == null) {
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    boolean state;
                    switch (getFSM().getStateNode().getValue()) {
                        case ETimerPlayState:
                        case EFreezeState:
                        case EHoldingState:
                            state = true;
                            break;
                        default:
                            state = false;
                            break;
                    }
                    return state;
                }
            };
            node.addDependency(getFSM().getStateNode());

            btnFreezeVisibleNode = node;
        }
        return btnFreezeVisibleNode;
    }


    /**
     * Pause is visible in ERecordState, ESnapshotState and EPauseRecordState, which are the states
     * where stop is visible minus EPreStopRecordState.
     */
    private IRONode<Boolean> getBtnPauseVisibleNode() {
        if (btnPauseVisibleNode == null) {
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    switch (getFSM().getStateNode().getValue()) {
                        case ERecordState:
                        case ESnapshotState:
                        case EPauseRecordState:

                            return true;
                        default:
                            return false;
                    }
                }
            };
            node.addDependency(getFSM().getStateNode());

            btnPauseVisibleNode = node;
        }
        return btnPauseVisibleNode;
    }

    /**
     * Stop visibility covers the record, snapshot, pause and pre-stop states. In
     * EPreStopRecordState it therefore stays on screen while pause is hidden and marked selected.
     */
    private IRONode<Boolean> getBtnStopVisibleNode() {
        if (btnStopVisibleNode == null) {
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    boolean state;
                    switch (getFSM().getStateNode().getValue()) {
                        case ERecordState:
                        case ESnapshotState:
                        case EPauseRecordState:
                        case EPreStopRecordState:
                            state = true;
                            break;
                        default:
                            state = false;
                            break;
                    }
                    return state;
                }
            };
            node.addDependency(getFSM().getStateNode());

            btnStopVisibleNode = node;
        }
        return btnStopVisibleNode;
    }

    /**
     * Reset visibility ignores the FSM and is false only when the first trajectory axis type is
     * Time. A null type is not equal to Time, so it yields true.
     */
    private IRONode<Boolean> getBtnResetVisibleNode() {
        if (btnResetVisibleNode == null) {
            // The type node is resolved once from the global context when this node is first
            // built. That same reference is read on every recompute.
            INode<TrajectoryAxisNode.TrajectoryAxisType> typeNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTypeNode();

            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                 return typeNode.getValue() != TrajectoryAxisNode.TrajectoryAxisType.Time;
                }
            };
            node.addDependency(typeNode);

            btnResetVisibleNode =node;
        }
        return btnResetVisibleNode;
    }

    /**
     * True in EPauseRecordState and EPreStopRecordState, and false in every other state and when
     * the state is null.
     */
    private IRONode<Boolean> getBtnPauseSelectedNode() {
        if (btnPauseSelectedNode == null) {
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    boolean state;
                    switch (getFSM().getStateNode().getValue()) {

                        case EPauseRecordState:
                        case EPreStopRecordState:

                            state = true;
                            break;
                        default:
                            state = false;
                            break;
                    }
                    return state;
                }
            };
            node.addDependency(getFSM().getStateNode());

            btnPauseSelectedNode = node;
        }
        return btnPauseSelectedNode;
    }

    /**
     * Back is enabled only in ETimerPlayState and EFreezeState, both of which are states where
     * play is visible.
     */
    private IRONode<Boolean> getBtnBackEnabledNode() {
        if (btnBackEnabledNode == null) {
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null)
                        return false;
                    boolean state;
                    switch (getFSM().getStateNode().getValue()) {
                        case ETimerPlayState:


                        case EFreezeState:
                            state = true;
                            break;
                        default:
                            state = false;
                            break;
                    }
                    return state;
                }
            };
            node.addDependency(getFSM().getStateNode());

            btnBackEnabledNode = node;
        }
        return btnBackEnabledNode;
    }

    // Helpers

    private JobRecordingNode getJobRecordingNode() {
        // Walks the global context down to the job recording node, whose recording mode the
        // snapshot node reads.
        return getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode();
    }

    private IMultiValidatorNode getPrfValidityNode() {
        // This helper and the ones below delegate to UiAcquisitionDepartPr on each call, so every
        // node above reads the FSM and validity nodes that presenter exposes.
        return getUiAcquisitionDepartPr().getPrfValidityNode();
    }

    private final IValidityNode getSettingsValidityNode() {
        return getUiAcquisitionDepartPr().getSettingsValidityNode();
    }

    private FSM<EnumAcquisitionState> getFSM() {
        // Every FSM-driven node in this class reads getStateNode() from this FSM and treats a null
        // value as false.
        return getUiAcquisitionDepartPr().getFSM();
    }

    private IRONode<Boolean> getRecordStartedNode() {
        return getUiAcquisitionDepartPr().getRecordStartedNode();
    }

    private IRONode<Boolean> getFrozenNode() {
        return getUiAcquisitionDepartPr().getFrozenNode();
    }

    @Override
    public EmptyEditionBarContext createContext() {
        // Creates a new EmptyEditionBarContext on each call.
        return new EmptyEditionBarContext();
    }

    @Override
    protected void preInitModel() {
    }

}
