/*
 * Abstract base for Bart test presenters that work on `IFullSettingsData`, leaving the component
 * type and the scan-specific hooks to subclasses. It wires the scan-presenter base to the current
 * rafale's gate list, synchro gate, linearize flag and sampling frequency, and fixes the start
 * time minimum and synchro length at zero.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.calibration.calibamp.mono.UiCalibrationAmplitudeMonoPr;
import fr.pelnenia.impact.uimodel.Porte;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.util.Optional;

/**
 * Abstract test BART panel presenter
 *
 * @param <C> type of component
 */
public abstract class UiTestBartPr<C extends NavigationAssistantPanel> extends ACVScanPresenter<C, IFullSettingsData> {
    
    /**
     * Cached computed node, created on the first `getLinearizedNode` call and reused after that.
     */
    private IRONode<Boolean> linearizedNode;
    
    public UiTestBartPr(C uiTestBart) {
        super(uiTestBart);
    }
    
    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.CALIB_BART;
    }    
    
    @Override
    protected IRONode<Double> buildTimeStartMinNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }

    @Override
    protected IRONode<Double> getSamplingFrequencyNode() {
        // The sampling frequency is taken from the current rafale's hardware transducer settings
        // in the global context.
        return DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
    }
    
    @Override
    protected IActivity getActivity() {
        return ACVPresenter.getUiPresenter(getApplication().getFrame().getUiCalibration().getUiCalibrationAmplitudeMono(), UiCalibrationAmplitudeMonoPr.class);
    }
    
    @Override
    protected IRONode<Integer> getGateCountNode() {
        // The gate count follows the size node of the current rafale's gate list.
        return getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
    }

    @Override
    protected PorteNode getGateNode(int index) {
        // The cast assumes every element of the gate list is a `PorteNode`.
        return (PorteNode) getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, index);
    }

    @Override
    protected PorteNode getSynchroGateNode() {
        return getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
    }
    
    @Override
    protected IRONode<Boolean> getLinearizedNode() {
        if (this.linearizedNode == null) {
            // The gates node is captured once, so the cached node keeps following the rafale that
            // was current at the first call.
            final PortesNode portesNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode();
            this.linearizedNode = new AComputeNode<Boolean>(Boolean.class, portesNode.getLinearizeNode()) {
                @Override
                protected Boolean computePropertyValue() {
                    // A null linearize value maps to false.
                    return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false);
                }
            };
        }
        return this.linearizedNode;
    }  

    @Override
    protected IRONode<Double> getSynchroStartNode() {
        // The start of the synchro gate's soundpath range.
        return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
    }
    
    protected IRONode<Double> getSynchroEndNode() {
        // The end of the same soundpath range as the start.
        return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
    }

    @Override
    protected IRONode<Double> getSynchroLengthNode() {
        // The synchro length is fixed at the zero constant node.
        return NodeFactory.getInstance().getZeroConstNode();
    }


}
