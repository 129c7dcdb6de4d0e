/*
 * Abstract base presenter for scan step panels built on the context-typed scan presenter.
 * Subclasses supply the gain node, the start and range number nodes and the navigation step. On
 * entry it runs the parent entry routine and then shows that step in the navigation panel. The
 * gain and delay/depth modification nodes are built lazily on the first getter call and are not
 * created by the entry routine.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.context.AImpactContext;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.gui.tools.ScanStepPanel;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

/**
 * abstraction factoring
 * @param <K> extended reference of AImpactContext to represent CONTEXT_NODE type reference and with the POJO declaration
 * @param <SGD> extended reference of IFullSettingsData to represent API type reference
 * @param <ID> ID type reference
 */
public abstract class ScanStepPanelPr<T extends ScanStepPanel<?>, K extends AImpactContext<? extends Pojo>, SGD extends IFullSettingsData, ID> extends AScanPresenterEx<T,K,SGD,ID> {

    /**
     * lazily created nodes.
     */
    private ModificationNode modifGainNode;
    private ModificationNode modifDelayDepthNode;

    public ScanStepPanelPr(T component) {
        super(component);
    }
    
    /**
     * Adds nothing to the parent install and only delegates to it.
     */
    @Override
    public void install(){
        super.install();
    }

    protected abstract GainNode getGainNode();

    /**
     * Created once, on the first call, with this presenter and the three gain sub-nodes as
     * dependencies. Later calls return the same node, so getGainNode must be ready by the first
     * call.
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

    protected abstract INumberNode<Double> getStartNode();

    protected abstract INumberNode<Double> getRangeNode();
    
    /**
     * Same lazy build, depending on start and range, so subclasses must have those nodes ready at
     * the first call.
     */
    protected ModificationNode getModifDelayDepthNode() {
        if (modifDelayDepthNode == null) {
            modifDelayDepthNode =new ModificationNode(this);
            modifDelayDepthNode.addDependencies(getStartNode());
            modifDelayDepthNode.addDependencies(getRangeNode());
        }
        return modifDelayDepthNode;
    }

    @Override
    protected void entryRoutine(){
        super.entryRoutine();
        // The navigation step is shown only after the parent entry routine has run.
        getFrameImpact().getUiImpact().getImpactNavigationPanel().show(getStepNavigation());
    }

    protected abstract ImpactNavigationPanel.StepNavigation getStepNavigation();
}
