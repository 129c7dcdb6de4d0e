/*
 * Extends the edit context with shortcuts to application-wide model state. The facade comes from
 * the running application through GekkoUtil. The salvo, preferences, transducer, signal-form and
 * piece accessors all read from the global DefaultContext, so each call returns whatever is
 * current when it runs, not a value fixed at construction.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IImpactContext;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;

public abstract class AImpactContext<T extends Pojo> extends AContext<T> implements IImpactContext {
    
    public AImpactContext(final INode<T> node, Class<T> clazz) {
        super(node, clazz);
    }
    
    /**
     * Static, and resolved again on every call through GekkoUtil.getApplication().
     */
    protected static final IFacade getFacade() {
        return GekkoUtil.getApplication().getImpactModelFacade();
    }
    
    public ImpactNode getImpactNode() {
        return getFacade().getImpactNode();
    }
    
    @Override
    public ContextCursor getCurrentSalvoIndex() {
        // Returns the ContextCursor property for the current rafale index rather than a plain
        // index value.
        return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
    }

    @Override
    public RafaleNode getCurrentSalvoNode() {
        return DefaultContext.getGlobalContext().getCurrentRafaleNode();
    }
    
    public PreferencesNode getPreferencesNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode();
    }
    
    /**
     * Get the current selected transducer.
     * @return the transducer node
     */
    public TransducerNode getCurrentTransducerNode() {
        return DefaultContext.getGlobalContext().getCurrentTransducerNode();
    }
    
    public EnumSignalFormNode getPrepVerifEnumSignalFormNode() {
        return DefaultContext.getGlobalContext().getPrepVerifSignalFormNode();
    }
    
    /**
     * Get the parametric piece.
     * @return the parametric piece node
     */
    public PieceParametriqueNode getPieceParametriqueNode() {
        // Walks from the impact node to its PrepVerif node, then to the piece node and its
        // parametric child. It reaches the impact node through the global context, not through
        // getFacade() as getImpactNode does.
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }
    
}
