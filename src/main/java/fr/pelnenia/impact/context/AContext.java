/*
 * Base edit context that pairs an original node with a clone node of the same type. entry fills
 * the clone from the original and edits happen on the clone. validate pushes the clone's value
 * back, and isModified reports whether the two values differ.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.util.equals.EqualsTools;

public abstract class AContext<T extends Pojo> implements IManageContext {

    private final INode<T> node;
    private final INode<T> cloneNode;
    
    public AContext(INode<T> node, Class<T> clazz) {
        this.node = node;
        cloneNode = NodeFactory.getInstance().createPropertyNode(null, null, clazz);
    }

    public INode<T> getOriginalNode() {
        return node;
    }

    public INode<T> getCloneNode() {
        return cloneNode;
    }
    
    @Override
    public void entry() {
        getCloneNode().setValue(getOriginalNode().cloneValue());
    }

    @Override
    public void validate() {
        // Unlike entry, this passes the clone node's value object itself rather than cloneValue().
        getOriginalNode().setValue(getCloneNode().getValue());
    }

    @Override
    public void undo() {
    }

    @Override
    public boolean isModified() {
        return !EqualsTools.INSTANCE.isEqual(getOriginalNode().getValue(), getCloneNode().getValue());
    }

    /**
     * Returns true when the comparator finds the values not equivalent, so a comparator that
     * ignores a property makes changes to that property invisible here.
     */
    public boolean isModified(IValueComparator<T> valueComparator) {
        return !valueComparator.areEquivalent(getOriginalNode().getValue(), getCloneNode().getValue());
    }
}
