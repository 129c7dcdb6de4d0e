package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Reference node whose referenced target is a read-only IRONode; all behavior comes from ARefNode.
 */
public class RefRONode<T> extends ARefNode<T, IRONode<T>>{

    
    /**
     * Constructor.
     * 
     * @param type
     *          The class type of this node
     */
    public RefRONode(Class<? extends T> type) {
        super(type);
    }
    
    /**
     * Constructor.
     * 
     * @param type
     *          The class type of this node
     * @param activityActor
     *          The activity of the actor that use this node
     */
    public RefRONode(Class<? extends T> type, IActivity activityActor) {
        super(type, activityActor);
    }
    
    /**
     * Constructor.
     * 
     * @param type
     *          The class type of this node
     * @param value
     *          The node handed by this node
     */
    public RefRONode(Class<? extends T> type, IRONode<T> value) {
        super(type, value);
    }

    /**
     * Constructor.
     *   
     * @param type
     *          The class type of this node
     * @param value
     *          The node handed by this node
     * @param activityActor
     *          The activity of the actor that use this node
     */
    public RefRONode(Class<? extends T> type, IRONode<T> value, IActivity activityActor) {
        super(type, value, activityActor);
    }
}
