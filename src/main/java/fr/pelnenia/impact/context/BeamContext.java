/*
 * Keeps working copies of the reflection display mode and the skip count taken from the global
 * layout acquisition node, so they can be edited without touching the global state. entry and undo
 * both copy the global values into the working nodes, validate writes the working values back, and
 * isModified compares the two sides. The skip node is built on first use with a validator whose
 * maximum comes from the application properties. The salvo cursor and salvo node are not copied;
 * they come straight from the global context.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IImpactContext;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;

public class BeamContext implements IImpactContext {

    /**
     * Not final because it is created by getNbSkipsNode on first call; every use in this class,
     * including entry, undo and validate, goes through that getter.
     */
    private NumberValidatedNode<Integer> nbSkipsNode;

    /**
     * Holds NONE until entry copies the global display mode into it.
     */
    private final INode<EnumReflexionDisplay> reflexionDisplayNode;

    public BeamContext() {
        reflexionDisplayNode=NodeFactory.getInstance().createExternalNode(EnumReflexionDisplay.NONE);
    }

    public NumberValidatedNode<Integer> getNbSkipsNode() {
        // Built only once, so the validator keeps the maximum read from the application properties
        // at that first call, even if the property changes later.
        if (nbSkipsNode==null){

            int maxSkips = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
            var validator = new BasicIntegerValidator(maxSkips,0,1);
            // The validator is wrapped in its own node so NumberValidatedNode can check the skip
            // value against it.
            ANode<BasicIntegerValidator> validatorNode= NodeFactory.getInstance().createExternalNode(validator);
            // Starts at 0; entry replaces it with the global skip count.
            INode<Integer> nbSkipNode = NodeFactory.getInstance().createExternalNode(0);
            nbSkipsNode = new NumberValidatedNode<Integer>(nbSkipNode,validatorNode);
        }
        return nbSkipsNode;
    }

    public INode<EnumReflexionDisplay> getReflexionDisplayNode() {
        return reflexionDisplayNode;
    }


    @Override
    public void entry() {
        // Copies global to working values; undo runs the same copy, which discards edits because
        // only validate ever writes to the global nodes.
        getReflexionDisplayNode().setValue(DefaultContext.getGlobalContext().getImpactNode()
                .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue());
        getNbSkipsNode().setValue(DefaultContext.getGlobalContext().getImpactNode()
                .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue());
    }

    @Override
    public void undo() {
        getReflexionDisplayNode().setValue(DefaultContext.getGlobalContext().getImpactNode()
                .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue());
        getNbSkipsNode().setValue(DefaultContext.getGlobalContext().getImpactNode()
                .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue());
    }

    @Override
    public void validate() {
        // Pushes the display mode and then the skip count back into the global layout acquisition
        // node, committing the edits.
        DefaultContext.getGlobalContext().getImpactNode()
                .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().setValue(getReflexionDisplayNode().getValue());
        DefaultContext.getGlobalContext().getImpactNode()
                .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().setValue(getNbSkipsNode().getValue());
    }

    @Override
    public boolean isModified() {
        return DefaultContext.getGlobalContext().getImpactNode()
                .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue()!=getNbSkipsNode().getValue()||
                DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue()!=
                        getReflexionDisplayNode().getValue();

    }

    @Override
    public ContextCursor getCurrentSalvoIndex() {
        // Both salvo accessors delegate to the global context, so they always follow whichever
        // salvo it currently points at.
        return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
    }

    @Override
    public RafaleNode getCurrentSalvoNode() {
        return DefaultContext.getGlobalContext().getCurrentRafaleNode();
    }
}
