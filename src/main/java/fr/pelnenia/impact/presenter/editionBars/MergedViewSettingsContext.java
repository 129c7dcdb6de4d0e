/*
 * Holds a working copy of the merged-view settings: one merge strategy and one on/off flag per
 * salvo slot, sized by the application's maximum salvo count. entry() copies the current values
 * from the global layout-acquisition merge strategy node and from each per-salvo merged-view
 * active node into the local nodes. validate() writes them back the same way. Between those two
 * calls, UI bindings change only these local nodes, so nothing global changes until validate runs.
 * undo does nothing and isModified always reports false.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.uimodel.EnumMergeStrategy;

import java.util.ArrayList;
import java.util.List;

public class MergedViewSettingsContext implements IManageContext {

    /**
     * Starts at MAX only until entry() overwrites it with the global strategy.
     */
    private final INode<EnumMergeStrategy> modeNode = NodeFactory.getInstance().createExternalNode(EnumMergeStrategy.MAX);

    /**
     * The constructor argument is only an initial capacity, so the list is empty until the
     * constructor adds the nodes.
     */
    private final List<INode<Boolean>> activeSalvoNodes = new ArrayList<INode<Boolean>>(GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax());
            
    public MergedViewSettingsContext() {
        // Adds one node per value from MathUtil.count. Each starts at TRUE, so every salvo counts
        // as merged until entry() loads the real flags.
        for (final Integer i : MathUtil.count(GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax())) {
            this.activeSalvoNodes.add(NodeFactory.getInstance().createExternalNode(Boolean.TRUE));
        }
    }

    public INode<EnumMergeStrategy> getModeNode() {
        return this.modeNode;
    }

    public INode<Boolean> getActiveSalvoNode(final int salvoIndex) {
        // List.get throws IndexOutOfBoundsException for an index outside the created nodes.
        return this.activeSalvoNodes.get(salvoIndex);
    }
    
    @Override
    public void entry() {
        // Pulls the merge strategy from the global node so the popup opens showing the current
        // value.
        this.modeNode.setValue(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getMergeStrategyNode().getValue());
        for (final Integer i : MathUtil.count(GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax())) {
            final int salvoIndex = i.intValue();
            // The same loop runs in the constructor, here and in validate, so each index read here
            // has a node.
            this.activeSalvoNodes.get(salvoIndex).setValue(RelectureViewProvider.getSingleton().getUtilities().getMergedViewActiveNode(salvoIndex).getValue());
        }
    }

    @Override
    public void undo() {
        // PAS D'ANNULATION POSSIBLE
    }

    @Override
    public void validate() {
        // Commits the edited strategy back to the global node; before this call the global node
        // still holds the old value.
        DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getMergeStrategyNode().setValue(this.modeNode.getValue());

        for (final Integer i : MathUtil.count(GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax())) {
            final int salvoIndex = i.intValue();
            RelectureViewProvider.getSingleton().getUtilities().getMergedViewActiveNode(salvoIndex).setValue(this.activeSalvoNodes.get(salvoIndex).getValue());
        }
    }

    @Override
    public boolean isModified() {
        // Always false, whatever has been edited in the local nodes.
        return false;
    }
}
