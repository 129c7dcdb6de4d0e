/*
 * Abstract base presenter for scan step panels. On entering the step it runs the parent entry
 * routine, initializes two modification nodes and shows the step's navigation in the navigation
 * panel. Subclasses supply the gain node, the start and range nodes and the navigation step. This
 * class wires them lazily into modification nodes that depend on the three gain sub-nodes and on
 * start and range, and into an end node computed from start and range. It also declares the
 * current rafale's PRF calculation mode as the trigger for PRF settings.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.util.Arrays;
import java.util.Collection;

/**
 *
 * @param <T> panel type, inheriting from {@link PanneauEtapeScan}
 * @param <SGD> settings data type
 */
public abstract class PanneauEtapeScanPr<T extends PanneauEtapeScan<?>, SGD extends IFullSettingsData> extends AScanPresenter<T, SGD> {

    /**
     * lazily created nodes.
     */
    private ModificationNode modifGainNode;
    /**
     * Like modifGainNode, this stays null until its getter first runs. The getters are the only
     * place these fields are assigned, so always read them through the getters.
     */
    private ModificationNode modifDelayDepthNode;
    private INode<Double> endNode;


    public PanneauEtapeScanPr(IGlobalContext context, T component) {
        super(context,component);
    }
    
    @Override
    protected void entryRoutine(){
        // The parent entry routine runs first. Calling the getters here then ensures both
        // modification nodes exist and are wired before init is called on them, delay/depth before
        // gain.
        super.entryRoutine();
        getModifDelayDepthNode().init();
        getModifGainNode().init();
        getFrameImpact().getUiImpact().getImpactNavigationPanel().show(getStepNavigation());
    }

    protected abstract ImpactNavigationPanel.StepNavigation getStepNavigation();

    protected abstract GainNode getGainNode();
    
    /**
     * Built on the first call and reused after, so getGainNode must return a usable node by that
     * first call. The three gain sub-nodes read then stay the dependencies, even if getGainNode
     * later returns another node.
     */
    protected ModificationNode getModifGainNode() {
        if (modifGainNode == null) {
            modifGainNode = new ModificationNode(this);
            modifGainNode.addDependencies(getGainNode().getGainAnaElementaireNode());
            modifGainNode.addDependencies(getGainNode().getGainNumAjustementNode());
            modifGainNode.addDependencies(getGainNode().getGainNumSommeNode());
        }
        return modifGainNode;
    }
    
    protected abstract INode<Double> getStartNode();

    protected abstract INode<Double> getRangeNode();

    /**
     * Start and range are passed as dependencies to the compute node, yet the sum re-reads
     * getStartNode and getRangeNode on each recomputation, so subclasses should return the same
     * nodes each time. A null value in either node unboxes to a NullPointerException.
     */
    protected INode<Double> getEndNode() {
        if (endNode == null) {
            endNode = new AComputeNode<Double>(Double.class, getStartNode(), getRangeNode()) {
                @Override
                protected Double computePropertyValue() {
                    // The value is start plus range, so start 10 and range 25 give 35; it is
                    // recomputed from these two dependency nodes.
                    return getStartNode().getValue() + getRangeNode().getValue();
                }
            };
        }
        return endNode;
    }
    
    protected ModificationNode getModifDelayDepthNode() {
        // Same lazy build as the gain node, depending on start and range, so subclasses must have
        // those nodes ready at the first call.
        if (modifDelayDepthNode == null) {
            modifDelayDepthNode =new ModificationNode(this);
            modifDelayDepthNode.addDependencies(getStartNode());
            modifDelayDepthNode.addDependencies(getRangeNode());
        }
        return modifDelayDepthNode;
    }

    /**
     * updates the gain and the delay/depth of the current rafale for the current mode.
     * @see ForEachProcedures#updateGain
     * @see ForEachProcedures#updateDelayDepth
     */
    protected void updateGainDelayDepth() {
        // Both updates read the current rafale and mode at call time, gain before delay/depth.
        ForEachProcedures.updateGain(getCurrentRafaleNode(),getCurrentMode());
        ForEachProcedures.updateDelayDepth(getCurrentRafaleNode(),getCurrentMode());
    }

    /**
     * Returns the PRF calculation mode node of the current rafale.
     */
    @Override
    protected Collection<IRONode<?>> getPRFSettingsTriggerDependencies() {
        // Arrays.asList gives a fixed-size one-element list, read from the rafale that is current
        // when this method is called.
        return Arrays.asList(
                getCurrentRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode()
        );
    }
}
