/*
 * Edit context that uses its mode to choose which of two nodes is edited, and works on a separate
 * visualized node. entry copies the chosen node's value into the visualized node, and validate
 * writes a clone back. isModified compares the two values either by EqualsTools equality or by a
 * supplied comparator.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.util.equals.EqualsTools;

public class AChoiceContext<T extends Pojo> implements IChoiceContext<T> {
    
    public static enum ChoiceMode {
        EXTERNAL,
        INTERNAL
    }

    private final INode<T> externalNode;
    private final INode<T> internalNode;
    private final INode<T> visualizedNode;
    
    /**
     * Null until setMode is called, and every method that reads the original node needs it set,
     * because a switch on a null enum throws NullPointerException.
     */
    private ChoiceMode mode;
    
    public AChoiceContext(INode<T> externalNode, INode<T> internalNode, Class<T> cl) {
        this.externalNode = externalNode;
        this.internalNode = internalNode;
        // The visualized node is created with both leading arguments null and holds only the
        // working value.
        this.visualizedNode = NodeFactory.getInstance().createPropertyNode(null, null, cl);
    }
    
    public void setMode(ChoiceMode mode) {
        this.mode = mode;
    }
    
    public ChoiceMode getMode() {
        return mode;
    }
    
    public INode<T> getOriginalNode() {
        switch (mode) {
        case EXTERNAL:
            return externalNode;
        case INTERNAL:
            return internalNode;
        }
        throw new UnsupportedOperationException();
    }
    
    @Override
    public INode<T> getNodeVisualized() {
        return visualizedNode;
    }
    
    @Override
    public void entry() {
        getNodeVisualized().setValue(getOriginalNode().cloneValue());
    }
    
    @Override
    public void undo() {}
    
    @Override
    public void validate() {
        // Writes cloneValue() of the visualized node, not its value object.
        getOriginalNode().setValue(getNodeVisualized().cloneValue());
    }
    
    @Override
    public boolean isModified() {
        return !EqualsTools.INSTANCE.isEqual(getOriginalNode().getValue(), getNodeVisualized().getValue());
    }

    /**
     * Lets callers judge modification on one aspect only, for example density through
     * ConfigPieceDensityComparator.
     */
    public boolean isModified(IValueComparator<T> comparator) {
        return !comparator.areEquivalent(getOriginalNode().getValue(), getNodeVisualized().getValue());
    }

}
